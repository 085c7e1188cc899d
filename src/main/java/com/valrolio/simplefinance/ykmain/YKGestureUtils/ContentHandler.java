/*
 * Keeps one lazily created shared instance. clear drops it so the next getInstance builds a fresh
 * one, and clearLoginState also wipes the stored preferences.
 */
package com.valrolio.simplefinance.ykmain.YKGestureUtils;

public class ContentHandler {

    private static ContentHandler mSingleTon = new ContentHandler();

    /**
     * A static synchronized method locks ContentHandler.class, which is the same monitor the two
     * clear methods use.
     */
    synchronized public static ContentHandler getInstance() {
        if (mSingleTon == null) {
            mSingleTon = new ContentHandler();
        }
        return mSingleTon;
    }

    public void clear() {
        synchronized (ContentHandler.class) {
            mSingleTon = null;
        }
    }

    public void clearLoginState() {
        synchronized (ContentHandler.class) {
            mSingleTon = null;
            SharedPreference.removeAll();
        }
    }
    
}
