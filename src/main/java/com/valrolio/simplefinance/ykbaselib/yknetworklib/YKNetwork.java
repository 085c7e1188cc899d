/*
 * Forwards every request call to one YKNetworkPrivate, which owns the Volley queue and the list of
 * pending items. The Context constructor only builds the queue, while setContext also passes the
 * context to YKNetReachability, but only on its first call while no queue exists.
 */
package com.valrolio.simplefinance.ykbaselib.yknetworklib;

import android.content.Context;

import com.valrolio.simplefinance.ykbaselib.yknetworklib.yknetworkprivate.YKNetworkPrivate;

public class YKNetwork {
    private YKNetworkPrivate mNetworkPrivate;

    public YKNetwork() {
        mNetworkPrivate = new YKNetworkPrivate();
    }

    public YKNetwork(Context context) {
        mNetworkPrivate = new YKNetworkPrivate(context);
    }


    public void setContext(Context context) {
        if (mNetworkPrivate != null) {
            mNetworkPrivate.setContext(context);
        }
    }

    /**
     * Cancels pending items of the same connection type before sending, so only the newest item of
     * that type stays pending.
     */
    public void addConnectionItem(YKConnectionItem connectionItem) {
        mNetworkPrivate.addConnectionItem(connectionItem);
    }

    public void addConcurrentConnectionItem(YKConnectionItem connectionItem) {
        mNetworkPrivate.addConcurrentConnectionItem(connectionItem);
    }

    public void cancelConnectionItem(int aConnectionType) {
        mNetworkPrivate.cancelConnectionItem(aConnectionType);
    }

    public void cancelAllConnectionItems() {
        mNetworkPrivate.cancelAllConnectionItems();
    }

    public void removeConnectionItem(YKConnectionItemListener connectionItemListener) {
        mNetworkPrivate.removeConnectionItem(connectionItemListener);
    }
}
