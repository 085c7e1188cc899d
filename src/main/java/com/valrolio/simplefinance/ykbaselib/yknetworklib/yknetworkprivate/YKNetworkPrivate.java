/*
 * Runs the requests behind YKNetwork on a Volley queue and tracks every pending YKConnectionItem
 * in one list, which each method locks. Adding an item creates a YKURLConnection, which enqueues
 * its Volley request at once and reports back to this object; the callback is matched to its item
 * by connection identity, the item's listener is called, and the item is dropped from the list.
 * Items can also be cancelled by type, by listener or all together. A queue must exist, from the
 * Context constructor or setContext, before anything is added.
 */
package com.valrolio.simplefinance.ykbaselib.yknetworklib.yknetworkprivate;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKConnectionType;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKConnectionItem;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKConnectionItemListener;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetworkError;

import java.util.ArrayList;

/**
 * @class YKNetworkPrivate
 * @abstract 用于处理网络请求
 * 同一类型的请求只允许其中一个有效
 */
public class YKNetworkPrivate implements YKURLConnectionListener {
    /**
     * @attribute mRequestQueue
     * @abstract 请求队列
     */
    private RequestQueue mRequestQueue;

    /**
     * @attribute mContext
     * @abstract 上下文对象
     */
    private Context mContext;

    /**
     * @attribute mConnectionItemList
     * @abstract 专用于管理网络请求的List
     */
    private ArrayList<YKConnectionItem> mConnectionItemList = new ArrayList<YKConnectionItem>();

    /**
     * @method 构造方法
     * @abstract
     */
    public YKNetworkPrivate() {
    }

    /**
     * @method 设置的上下文对象
     * @abstract 主要用于设置volley RequestQueue 和网络状态检测
     *
     * @param ctx 上下文对象
     */
    public void setContext(Context ctx) {
        //对volley请求队列进行初始化
        if (mRequestQueue == null) {
            // Only the first call builds the queue and hands the context to YKNetReachability;
            // later calls change neither.
            mRequestQueue = Volley.newRequestQueue(ctx);
            YKNetReachability.sharedNetReachability().setContext(ctx);
        }
    }

    /**
     * @method 构造方法
     * @abstract
     * @param context 网络请求允许的上下文对象
     */
    public YKNetworkPrivate(Context context) {
        // Builds the queue without passing the context to YKNetReachability.
        mRequestQueue = Volley.newRequestQueue(context);
    }

    /**
     * @method 获取请求队列
     * @abstract
     * @return mRequestQueue 请求队列
     */
    public RequestQueue getRequestQueue() {
        // YKURLConnection reads this queue both to enqueue its request and to cancel it.
        return mRequestQueue;
    }

    /**
     * @method 添加网络请求队列
     * @abstract 添加前，会判断当前请求类型是否相同，是则取消老请求
     * @param connectionItem 网络请求
     *
     * 1. 取消相同请求类型
     * 2. 添加新的请求到队列
     */
    public void addConnectionItem(YKConnectionItem connectionItem) {
        //取消相同请求
        cancelConnectionItem(connectionItem.getConnectionType());

        //添加新请求
        addConcurrentConnectionItem(connectionItem);
    }

    /**
     * @method 并发添加网络请求
     * @abstract 直接并发
     * @param connectionItem 网络请求
     */
    public void addConcurrentConnectionItem(YKConnectionItem connectionItem) {
        synchronized(mConnectionItemList) {
            // A null item is ignored.
            if (connectionItem == null) {
                return;
            }

            // Creating the connection already enqueues the request; the callbacks lock this same
            // list, so one arriving on another thread waits until the item below is stored with
            // its connection and can be found.
            YKURLConnection urlConnection = YKURLConnection.connectionWithURL(connectionItem.getRequestURL(), connectionItem.getPostData(), this);
            connectionItem.setURLConnection(urlConnection);
            mConnectionItemList.add(connectionItem);
        }
    }

    /**
     * @method 取消指定类型网络请求
     * @abstract
     * @param connectionType 指定的网络请求类型，为0时不取消任何请求
     * 1. 遍历网络请求列表找出指定的网络请求
     * 2. 若找到，则取消，并从网络请求列表中删除
     */
    public void cancelConnectionItem(int connectionType) {
        synchronized(mConnectionItemList) {
            // The index only moves past kept items, because removing shifts the next item into
            // slot i; for types [2, 2, 3] and type 2, slot 0 is removed twice, then 3 is kept.
            for (int i = 0; i < mConnectionItemList.size();) {
                YKConnectionItem connectionItem = mConnectionItemList.get(i);
                // Passing YKConnectionTypeNone cancels nothing, so items of that type never
                // replace one another in addConnectionItem.
                if (connectionType == YKConnectionType.YKConnectionTypeNone || connectionItem.getConnectionType() != connectionType) {
                    ++i;
                    continue;
                }

                YKURLConnection URLConnection = (YKURLConnection)connectionItem.getURLConnection();
                // The tagged Volley request is cancelled before removal; even if a callback still
                // arrives, findConnectionItem no longer finds the item, so its listener is not
                // called.
                URLConnection.cancel();

                mConnectionItemList.remove(i);
            }
        }
    }

    /**
     * @method 取消所有网络请求
     * @abstract
     * 1. 遍历网络请求列表，将所有网络请求取消并从网络请求列表删除
     */
    public void cancelAllConnectionItems() {
        synchronized(mConnectionItemList) {
            // Always takes the head until the list is empty, so each pending item is cancelled
            // once.
            while (mConnectionItemList.size() > 0) {
                YKConnectionItem connectionItem = mConnectionItemList.get(0);
                YKURLConnection URLConnection = (YKURLConnection)connectionItem.getURLConnection();
                URLConnection.cancel();

                mConnectionItemList.remove(0);
            }
        }
    }

    /**
     * @method 移除网络请求
     * @abstract
     * @param connectionItemListener 要被移除的网络请求监听
     * 1. 遍历网络请求列表找出使用该监听的网络请求
     * 2. 若找到，则取消，并从网络请求列表中删除
     */
    public void removeConnectionItem(YKConnectionItemListener connectionItemListener) {
        synchronized(mConnectionItemList) {
            for (int i = 0; i < mConnectionItemList.size();) {
                YKConnectionItem connectionItem = mConnectionItemList.get(i);
                // Matches by reference, not equals; a null argument removes every item that has no
                // listener.
                if (connectionItem.getConnectionItemListener() != connectionItemListener) {
                    ++i;
                    continue;
                }

                YKURLConnection URLConnection = (YKURLConnection)connectionItem.getURLConnection();
                URLConnection.cancel();

                mConnectionItemList.remove(i);
            }
        }
    }

    /**
     * @method 查找网络请求
     * @abstract
     * @param ykurlConnection 指定的URLConnection对象
     * @return 返回所找到的网络请求对象
     * 1. 遍历网络请求列表，找出connection相同的YKConnectionItem
     */
    private YKConnectionItem findConnectionItem(YKURLConnection ykurlConnection) {
        // Java monitors are reentrant, so this lock is taken again without blocking when called
        // from the callbacks below. Returns null for an item already cancelled or completed.
        synchronized(mConnectionItemList) {
            for (int i = 0; i < mConnectionItemList.size(); ++i) {
                YKConnectionItem connectionItem = mConnectionItemList.get(i);
                if (connectionItem.getURLConnection() == ykurlConnection) {
                    return connectionItem;
                }
            }
            return null;
        }
    }

    /* ********************************** YKURLConnectionListener ********************************** */
    @Override
    public void onResponse(YKURLConnection aYKURLConnection, Object aResponseObject) {
        synchronized(mConnectionItemList) {
            YKConnectionItem connectionItem = findConnectionItem(aYKURLConnection);
            if (connectionItem != null) {
                NetworkResponse networkResponse = (NetworkResponse)aResponseObject;
                // The charset comes from the Content-Type header via Volley's HttpHeaderParser;
                // the raw body bytes are stored unchanged.
                connectionItem.setContentEncode(
                        HttpHeaderParser.parseCharset(networkResponse.headers));
                connectionItem.setResponseData(networkResponse.data);

                YKConnectionItemListener connectionItemListener = connectionItem
                        .getConnectionItemListener();

                // A null error tells the listener the request succeeded.
                YKNetworkError error = null;
                if (networkResponse.statusCode >= 500) {
                    error = new YKNetworkError();
                    error.setErrorType(networkResponse.statusCode);
                    error.setmErrorMessage(YKNetworkError.KYKServerErrorMessage);
                }

                if (connectionItemListener != null) {
                    connectionItemListener.onResponse(error, connectionItem);
                }

                // Removed only after the listener returns, and the listener runs under the lock,
                // so calls it makes back into this object from the same thread re-enter the lock
                // rather than block.
                mConnectionItemList.remove(connectionItem);
            }
        }
    }

    @Override
    public void onErrorResponse(YKURLConnection aYKURLConnection, YKNetworkError error) {
        synchronized(mConnectionItemList) {
            YKConnectionItem connectionItem = findConnectionItem(aYKURLConnection);
            if (connectionItem != null) {
                YKConnectionItemListener connectionItemListener = connectionItem
                        .getConnectionItemListener();

                if (connectionItemListener != null) {
                    connectionItemListener.onResponse(error, connectionItem);
                }

                // Failures also end the item, whether or not a listener was set.
                mConnectionItemList.remove(connectionItem);
            }
        }
    }
}
