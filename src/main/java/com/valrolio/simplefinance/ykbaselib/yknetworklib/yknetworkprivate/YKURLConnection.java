/*
 * Wraps one Volley request: building it creates a YKURLRequest that uses this object as its tag
 * and as both Volley listeners, then adds it to the queue of the owning YKNetworkPrivate. Volley
 * results are turned into either a plain response or a YKNetworkError and passed to that owner.
 * The listener must be a YKNetworkPrivate whose queue already exists, since both sending and
 * cancelling cast it to reach the queue.
 */
package com.valrolio.simplefinance.ykbaselib.yknetworklib.yknetworkprivate;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKErrorCodeType;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetworkError;

/**
 * @class YKURLConnection
 * @abstract 网络请求对象
 */
public class YKURLConnection implements Response.ErrorListener, Response.Listener {
    /**
     * @attribute mURLConnectionListener
     * @abstract 处理该对象的监听对象
     */
    private YKURLConnectionListener mURLConnectionListener;

    /**
     * @method 自工厂方法
     * @abstract
     *
     * @param aURL 要请求的URL
     * @param aData 要请求的数据
     * @param aListener 要处理的监听对象
     * @return YKURLConnection对象
     */
    public static YKURLConnection connectionWithURL(String aURL, byte[] aData, YKURLConnectionListener aListener) {
        YKURLConnection retValue = new YKURLConnection();
        retValue.setUrlConnectionInfo(aURL, aData, aListener);

        return retValue;
    }

    /**
     * @method 设置网络请求的相关信息
     * @abstract
     *
     * @param aURL 要请求的URL
     * @param aData 要请求的数据
     * @param aListener 要处理的监听对象
     *
     * 1. 监听者设置
     * 2. 设置请求数据
     * 3. 开始请求
     */
    public void setUrlConnectionInfo(String aURL, byte[] aData, YKURLConnectionListener aListener) {
        //监听者设置
        mURLConnectionListener = aListener;

        // The cast fails with ClassCastException for any other YKURLConnectionListener.
        YKNetworkPrivate networkPrivate = (YKNetworkPrivate)mURLConnectionListener;

        //设置请求数据
        YKURLRequest request = new YKURLRequest(aURL, this);
        request.setURLRequestInfo(aData, this);
        // Tagging the request with this object lets cancel find exactly it through cancelAll.
        request.setTag(this);

        //开始请求
        networkPrivate.getRequestQueue().add(request);
    }

    /**
     * @method 取消请求
     * @abstract
     *
     * 取消请求队列中以该对象为标签的网络请求
     */
    public void cancel() {
        YKNetworkPrivate networkPrivate = (YKNetworkPrivate)mURLConnectionListener;

        RequestQueue requestQueue = networkPrivate.getRequestQueue();
        // Cancels every request in the queue tagged with this object, which is the one request
        // made in setUrlConnectionInfo.
        requestQueue.cancelAll(this);
    }

	/* ************************* Error Listener **************************** */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (mURLConnectionListener != null) {
            YKNetworkError networkError = new YKNetworkError();

            YKNetReachability.YKNetType netType = YKNetReachability.sharedNetReachability().
                    getCurrentNetType();
            // Any state other than NotReachable, including Unknown when no context was set, is
            // reported as a server error; for example with no active network the error type is
            // KYKErrorCodeTypeNetError with the network message.
            if(YKNetReachability.YKNetType.YKNetTypeNotReachable != netType) {
                networkError.setErrorType(YKErrorCodeType.KYKErrorCodeTypeServerError);
                networkError.setmErrorMessage(YKNetworkError.KYKServerErrorMessage);
            } else {
            networkError.setErrorType(YKErrorCodeType.KYKErrorCodeTypeNetError);
            networkError.setmErrorMessage(YKNetworkError.KYKNETERRORMESSAGE);
            }

            // The original VolleyError is kept so callers can inspect the cause.
            networkError.setErrorObject(error);
            mURLConnectionListener.onErrorResponse(this, networkError);
        }
    }

	/* ************************** Response Listener ******************************* */
    @Override
    public void onResponse(Object response) {
        // Responses of any other type, or arriving with no listener, are dropped without a
        // callback.
        if (response instanceof NetworkResponse && mURLConnectionListener != null) {
            NetworkResponse networkResponse = (NetworkResponse) response;
            // Every status from 400 up is reported as a server error with no error object; a 404
            // gives the same type and message as a 503.
            if (networkResponse.statusCode >= 400) {
                YKNetworkError networkError = new YKNetworkError();
                networkError.setErrorType(YKErrorCodeType.KYKErrorCodeTypeServerError);
                networkError.setmErrorMessage(YKNetworkError.KYKServerErrorMessage);

                mURLConnectionListener.onErrorResponse(this, networkError);
            } else {
                mURLConnectionListener.onResponse(this, response);
            }
        }
    }
}
