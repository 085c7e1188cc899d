/*
 * Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh.library): a vertical layout
 * holding the refreshable view between a header and a footer spinner. A drag down at the top (or up
 * at the bottom) past a threshold sets the current mode, shows the header (or footer) and calls the
 * refresh listener; onRefreshComplete hides it again. Views named in XML inside it go into the
 * refreshable view.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final View mHeader;
    private final View mFooter;
    private final int mTouchSlop;
    private final int mThreshold;
    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mListener;
    private float mDownY;
    private boolean mDragging;
    private boolean mRefreshing;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (64 * getResources().getDisplayMetrics().density);
        // The header and footer are bare spinners; the library shows loading layouts with a label
        // and an indicator.
        mHeader = new ProgressBar(context);
        mFooter = new ProgressBar(context);
        mRefreshableView = createRefreshableView(context);
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        show(mHeader, 0);
        show(mFooter, 0);
    }

    protected abstract T createRefreshableView(Context context);

    /** Whether the refreshable view shows its first content, so a drag down pulls. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view shows its last content, so a drag up pulls. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /** Adds a view in the layout after the refreshable view, sharing its space. */
    void addBesideRefreshableView(View view) {
        super.addView(view, 2, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) mRefreshableView).addView(child, index, params);
    }

    public final void setMode(Mode mode) {
        mMode = mode;
        if (!mRefreshing) {
            mCurrentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
        }
    }

    public final Mode getCurrentMode() {
        return mCurrentMode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mListener = listener;
    }

    public final boolean isHeaderShown() {
        return mHeader.getVisibility() == VISIBLE;
    }

    public final boolean isFooterShown() {
        return mFooter.getVisibility() == VISIBLE;
    }

    /**
     * The header and footer vanish at once; the library scrolls them back smoothly.
     */
    public final void onRefreshComplete() {
        mRefreshing = false;
        show(mHeader, 0);
        show(mFooter, 0);
    }

    private void show(View view, int height) {
        view.getLayoutParams().height = height;
        view.setVisibility(height > 0 ? VISIBLE : GONE);
        view.requestLayout();
    }

    private boolean allows(Mode mode) {
        return mMode == Mode.BOTH || mMode == mode;
    }

    private float pulled(MotionEvent event) {
        float dy = event.getY() - mDownY;
        return mCurrentMode == Mode.PULL_FROM_START ? dy : -dy;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mRefreshing) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
            mDragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            float dy = event.getY() - mDownY;
            if (dy > mTouchSlop && allows(Mode.PULL_FROM_START) && isReadyForPullStart()) {
                mCurrentMode = Mode.PULL_FROM_START;
                mDragging = true;
            } else if (dy < -mTouchSlop && allows(Mode.PULL_FROM_END) && isReadyForPullEnd()) {
                mCurrentMode = Mode.PULL_FROM_END;
                mDragging = true;
            }
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onInterceptTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (onInterceptTouchEvent(event)) {
                    // The pull counts in full, so a 64dp finger move reaches the threshold; the
                    // library divides the distance by a friction of 2 first.
                    int height = (int) Math.min(Math.max(pulled(event), 0), mThreshold);
                    show(mCurrentMode == Mode.PULL_FROM_START ? mHeader : mFooter, height);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && pulled(event) >= mThreshold) {
                        mRefreshing = true;
                        show(mCurrentMode == Mode.PULL_FROM_START ? mHeader : mFooter, mThreshold);
                        if (mListener != null) {
                            mListener.onRefresh(this);
                        }
                    } else {
                        onRefreshComplete();
                    }
                }
                return true;
            default:
                return false;
        }
    }
}
