/*
 * Extends ViewPager with timed paging driven by a Handler. startAutoScroll posts mScrollTask,
 * which moves one page and posts itself again, until stopAutoScroll removes it. setCycle decides
 * whether the last page wraps to the first. With SLIDE_BORDER_MODE_CYCLE, onTouchEvent also wraps
 * a swipe past either end.
 */
package com.valrolio.simplefinance.ykmain.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动轮播的ViewPager: while started, it moves on one page every interval ms. With cycle set the
 * last page goes on to the first; in the cycle border mode a swipe past either end goes round too.
 */
public class YKAutoScrollViewPager extends ViewPager {

    public static final int SLIDE_BORDER_MODE_CYCLE = 1;

    /**
     * Milliseconds between automatic page moves.
     */
    private long mInterval = 1500;
    private boolean mCycle;
    private int mSlideBorderMode;
    private boolean mAutoScroll;
    private float mDownX;
    /**
     * Bound to the Looper of the thread that builds the view, so the scroll task runs on that
     * thread.
     */
    private final Handler mHandler = new Handler();
    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            sendScroll();
        }
    };

    public YKAutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        sendScroll();
    }

    public void stopAutoScroll() {
        mAutoScroll = false;
        mHandler.removeCallbacks(mScrollTask);
    }

    public void setInterval(long interval) {
        mInterval = interval;
        sendScroll();
    }

    public void setCycle(boolean cycle) {
        mCycle = cycle;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        mSlideBorderMode = slideBorderMode;
    }

    /**
     * Removing before posting keeps at most one task pending, so repeated calls restart the
     * countdown instead of stacking scrolls. When auto scroll is off, nothing is posted.
     */
    private void sendScroll() {
        mHandler.removeCallbacks(mScrollTask);
        if (mAutoScroll) {
            mHandler.postDelayed(mScrollTask, mInterval);
        }
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        // Example: with 4 pages and the pager on page 3, next is 4, which is not below the count.
        // With cycle on, the pager jumps to 0 without animation; with cycle off, it stays.
        int next = getCurrentItem() + 1;
        if (next < adapter.getCount()) {
            setCurrentItem(next, true);
        } else if (mCycle) {
            setCurrentItem(0, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        PagerAdapter adapter = getAdapter();
        if (mSlideBorderMode == SLIDE_BORDER_MODE_CYCLE && adapter != null && adapter.getCount() > 1) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mDownX = ev.getX();
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                int last = adapter.getCount() - 1;
                float dx = ev.getX() - mDownX;
                // Example: with 5 pages, on page 4 and the finger moved 30 px left, dx is -30, so
                // the pager jumps to page 0 and the event is consumed instead of being passed to
                // ViewPager.
                if (getCurrentItem() == 0 && dx > 0 || getCurrentItem() == last && dx < 0) {
                    setCurrentItem(getCurrentItem() == 0 ? last : 0, false);
                    return true;
                }
            }
        }
        return super.onTouchEvent(ev);
    }
}
