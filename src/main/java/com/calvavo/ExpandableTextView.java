/*
 * Shows a text that collapses to a limited number of lines, with a toggle label that expands or
 * collapses it. setText marks a relayout. The next onMeasure measures the text with no line cap,
 * and only if it has more lines than the limit does it cap it (when collapsed), label the toggle,
 * show it and measure again. The toggle's click handler flips mCollapsed and swaps the label and
 * max lines. The limit and both labels come from styled attributes.
 */
package com.calvavo;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ExpandableTextView extends LinearLayout {
  private static final String Tag = ExpandableTextView.class.getName();
  TextView mTv;
  TextView mButton;
  /**
   * Set by setText and cleared by the next onMeasure, so the line counting runs once per new text.
   */
  private boolean mRelayout = false;
  /**
   * Starts collapsed; setText leaves it alone, so an expanded view stays expanded for new text.
   */
  boolean mCollapsed = true;
  int mMaxCollapsedLines = 8;
  String collapseUp;
  String collapseDown;

  public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs);
  }

  public ExpandableTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }


  private void init(Context context, AttributeSet attrs) {

    LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    li.inflate(R.layout.expandle_text_layout, this, true);
    mTv = (TextView)findViewById(R.id.expandable_text);
    mButton = (TextView)findViewById(R.id.expand_collapse);
    mButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        // Ignores clicks while the toggle is hidden, that is, while the text fits within the
        // limit.
        if (mButton.getVisibility() != View.VISIBLE) return;
        mCollapsed = !mCollapsed;
        mButton.setText(mCollapsed ? collapseDown : collapseUp);
        mTv.setMaxLines(mCollapsed ? mMaxCollapsedLines : Integer.MAX_VALUE);
      }
    });

    TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);

    mMaxCollapsedLines = values.getInt(
        R.styleable.ExpandableTextView_maxCollapsedLines, 8);

    // getText returns null for an absent attribute, so collapseUp and collapseDown must both be
    // set in XML or toString throws here.
    collapseUp = values.getText(R.styleable.ExpandableTextView_collapseUp).toString();

    collapseDown = values.getText(R.styleable.ExpandableTextView_collapseDown).toString();

    values.recycle();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // With no new text, or while the view is gone, it measures normally and keeps the current cap
    // and toggle state.
    if (!mRelayout || this.getVisibility() == View.GONE) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }
    mRelayout = false;

    // Hides the toggle and removes the cap so that getLineCount after the next measure reflects
    // the full text.
    mButton.setVisibility(View.GONE);
    mTv.setMaxLines(Integer.MAX_VALUE);

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    Log.d(Tag, "mMaxCollapsedLines: " + mMaxCollapsedLines + " linecount:" + mTv.getLineCount());

    // With a limit of 8 and a 5-line text, it returns here, leaving the text uncapped and the
    // toggle hidden.
    if (mTv.getLineCount() <= mMaxCollapsedLines) return;

    if (mCollapsed) {
      mTv.setMaxLines(mMaxCollapsedLines);
    }
    mButton.setText(mCollapsed ? collapseDown : collapseUp);
    mButton.setVisibility(View.VISIBLE);

    // Measures a second time because the cap and the toggle's visibility changed after the first
    // pass.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public void setText(String text) {
    mRelayout = true;

    text = text.trim();

    mTv.setText(text);
    // Text that trims to empty, such as "   ", hides the whole view.
    setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
  }

  public CharSequence getText() {
    if (mTv == null)
      return "";
    return mTv.getText();
  }
}
