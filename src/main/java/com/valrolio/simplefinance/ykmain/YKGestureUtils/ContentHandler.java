package com.valrolio.simplefinance.ykmain.YKGestureUtils;

/**
 * Process-wide holder; clear() drops the instance so the next getInstance() builds a new one.
 */
public class ContentHandler {

    private static ContentHandler mSingleTon = new ContentHandler();

    synchronized public static ContentHandler getInstance() {
        if (mSingleTon == null) {
            mSingleTon = new ContentHandler();
        }
        return mSingleTon;
    }

    synchronized public void clear() {
        mSingleTon = null;
    }

    /**
     * Also wipes every stored preference except the first-open flag, so logging out does not
     * replay first-launch behaviour.
     */
    synchronized public void clearLoginState() {
        mSingleTon = null;
        SharedPreference.removeAll();
    }
    
}
