package com.calvavo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView for use inside a ScrollView: it measures itself tall enough for all its rows, so the
 * ScrollView scrolls the whole grid and the grid never scrolls on its own.
 */
public class GridViewWithScrollView extends GridView {

    public GridViewWithScrollView(Context context) {
        super(context);
    }

    public GridViewWithScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size AT_MOST accepts (the top two bits hold the mode) lets every row be
        // measured.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
