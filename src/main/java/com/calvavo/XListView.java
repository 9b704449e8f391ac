/*
 * Extends a ListView with a header whose height follows a downward drag at the top of the list,
 * and a footer hint that asks for more rows. onTouchEvent keeps the finger's last raw Y in mLastY.
 * On each move it either resizes the header through updateHeaderHeight or adds upward travel past
 * the last row to mFooterPull. On release or cancel it decides whether to start a refresh,
 * collapse the header or load more. startRefresh and startLoadMore set busy flags that block
 * repeat requests until the caller calls stopRefresh or stopLoadMore. The header's height lives
 * only in its layout params, read and written through getHeaderHeight and setHeaderHeight.
 */
package com.calvavo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-down header that asks the listener to refresh and a footer that asks it to
 * load more, either when tapped or when pulled up at the end of the list. The header counts in
 * getHeaderViewsCount(), so callers subtract it from item positions.
 */
public class XListView extends ListView {
    private static final String Tag = XListView.class.getName();

    /**
     * Callbacks of the pull gestures. onMeasureHeight may shrink the height offered to the list.
     */
    public interface IXListViewListener {
        void onRefresh();
        void onLoadMore();
        /**
         * Receives the size from the height spec and returns the size to use instead; onMeasure
         * calls it only when the spec's mode is not UNSPECIFIED and clamps a negative result to
         * zero.
         */
        int onMeasureHeight(int height);
    }

    // A drag moves the header by the finger's travel divided by this, a little over half of it.
    private static final float OFFSET_RADIO = 1.8f;
    // Height of the header's hint, which a pull must reach to refresh.
    private static final int HEADER_HEIGHT_DP = 60;
    // How far the list must be pulled up past its end to load more, in pixels.
    private static final int PULL_LOAD_MORE_DELTA = 50;

    private IXListViewListener mListener;
    /**
     * Holds the raw Y of the last touch event, or -1 between gestures; onTouchEvent fills it from
     * the first event it sees, so a gesture whose ACTION_DOWN never reached this view still gets a
     * base for its first move.
     */
    private float mLastY = -1;

    private LinearLayout mHeaderView;
    private View mHeaderContent;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    /**
     * Pixel height a pull must reach to count as a refresh, and the height the header keeps while
     * refreshing; for example 60 dp at density 2.0 gives 120 px.
     */
    private int mHeaderContentHeight;
    private boolean mEnablePullRefresh = true;
    /**
     * Set by startRefresh and cleared only by stopRefresh; while it is set, drags no longer move
     * the header and a release leaves the header open.
     */
    private boolean mPullRefreshing = false;

    private View mFooterView;
    private TextView mFooterHint;
    private boolean mEnablePullLoad;
    /**
     * Set by startLoadMore and cleared by stopLoadMore or by turning load-more off; while it is
     * set, no second onLoadMore is sent.
     */
    private boolean mPullLoading;
    private boolean mIsFooterReady = false;
    /**
     * Upward finger travel in pixels, summed over the moves made while the last row is visible;
     * set back to 0 on each down and each release.
     */
    private int mFooterPull;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this list as root with attachToRoot false gives the header layout params of this
        // list's type without attaching it, and setHeaderHeight casts to that type.
        mHeaderView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, this, false);
        mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
        mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint);
        mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
        // Converts dp to pixels with the screen density; the cast truncates, so 60 × 1.5 gives 90
        // px.
        mHeaderContentHeight = (int) (HEADER_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        // The header starts collapsed and takes no space until it is pulled.
        setHeaderHeight(0);
        addHeaderView(mHeaderView);

        mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
        mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint);
        mFooterHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap goes through the same guard as a pull-up, so it does nothing while
                // load-more is off or a load is already running.
                startLoadMore();
            }
        });
        // Load-more stays off until a caller turns it on.
        mFooterHint.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added once, just before the first adapter, so it stays the last row.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // INVISIBLE rather than GONE keeps the content's space in the layout; a refresh already
        // running keeps its header open until stopRefresh.
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        if (!enable && !mPullRefreshing) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        // Turning load-more off also clears mPullLoading, so a load still outstanding does not
        // block startLoadMore after it is turned on again.
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            mPullLoading = false;
            mFooterHint.setVisibility(View.GONE);
        } else {
            mFooterHint.setVisibility(View.VISIBLE);
            mFooterHint.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    public void stopRefresh() {
        // Has no effect unless a refresh is running, so repeated calls change nothing.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderHint.setText(R.string.xlistview_header_hint_normal);
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterHint.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The listener may take part of the offered height, e.g. for a bar drawn over the list.
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // An UNSPECIFIED spec carries no usable size, so the listener is asked only for AT_MOST
        // and EXACTLY specs.
        if (mListener != null && mode != MeasureSpec.UNSPECIFIED) {
            int height = mListener.onMeasureHeight(MeasureSpec.getSize(heightMeasureSpec));
            // The spec is rebuilt with its original mode; a listener that takes 150 px from an
            // offered 1000 px yields 850 px, and one that returns -20 yields 0.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(height, 0), mode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        // Any action other than down and move, such as up or cancel, ends the gesture in the
        // default branch.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mFooterPull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive deltaY means the finger moved down since the previous event.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header takes the move when the first row is in view and the header is
                // already open or the finger moves down, so an open header also shrinks on upward
                // moves before the list scrolls.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    // Returning true without calling super keeps the list from scrolling while the
                    // header is being resized.
                    return true;
                } else if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
                    // Subtracting a negative delta adds its size, so a move of -12 px adds 12 to
                    // the count.
                    mFooterPull -= (int) deltaY;
                }
                break;
            default:
                mLastY = -1;
                if (getHeaderHeight() > 0) {
                    // A release at or past full height starts a refresh; a shorter pull, or any
                    // pull while refresh is disabled, collapses the header, and a running refresh
                    // keeps it open.
                    if (mEnablePullRefresh && !mPullRefreshing
                            && getHeaderHeight() >= mHeaderContentHeight) {
                        startRefresh();
                    } else if (!mPullRefreshing) {
                        setHeaderHeight(0);
                    }
                }
                // Loading more needs over 50 px of upward travel in this gesture and the last row
                // still in view on release; startLoadMore then checks the enable and busy flags.
                if (mFooterPull > PULL_LOAD_MORE_DELTA && getLastVisiblePosition() == getCount() - 1) {
                    startLoadMore();
                }
                mFooterPull = 0;
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void updateHeaderHeight(float delta) {
        // The int cast drops each step's fraction, so a 10 px drag divided by 1.8 gives 5.55 and
        // moves the header 5 px.
        setHeaderHeight((int) delta + getHeaderHeight());
        if (getHeaderHeight() >= mHeaderContentHeight) {
            mHeaderHint.setText(R.string.xlistview_header_hint_ready);
        } else {
            mHeaderHint.setText(R.string.xlistview_header_hint_normal);
        }
        // Keeps the list at its first row while the header grows above it.
        setSelection(0);
    }

    private void startRefresh() {
        mPullRefreshing = true;
        // Opens the header to exactly full height while the refresh runs, however far it was
        // pulled.
        setHeaderHeight(mHeaderContentHeight);
        mHeaderHint.setText(R.string.xlistview_header_hint_loading);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterHint.setText(R.string.xlistview_footer_hint_loading);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private int getHeaderHeight() {
        // Missing layout params count as a height of zero.
        return mHeaderView.getLayoutParams() == null ? 0 : mHeaderView.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        // An upward drag larger than the open header gives a negative sum, which stops at zero.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        }
        lp.height = height;
        // Setting the params again requests a new layout, which is what resizes the header on
        // screen.
        mHeaderView.setLayoutParams(lp);
    }
}
