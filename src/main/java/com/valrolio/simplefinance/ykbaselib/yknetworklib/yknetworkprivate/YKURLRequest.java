/*
 * Volley request that sends stored bytes as the body, is never retried or cached, and returns the
 * raw NetworkResponse as its parsed result so status, headers and data reach YKURLConnection
 * unchanged.
 */
package com.valrolio.simplefinance.ykbaselib.yknetworklib.yknetworkprivate;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

public class YKURLRequest extends Request {

    /**
     * 不进行重试的重试策略
     */
    public static class YKNoRetryPolicy implements RetryPolicy {

        public YKNoRetryPolicy() {
        }

        public int getCurrentTimeout() {
            // Each attempt may wait up to 30000 ms.
            return KYKTIMEOUTMAXTIME;
        }

        public int getCurrentRetryCount() {
            return KYKRETRYTIME;
        }

        public void retry(VolleyError error) throws VolleyError {
            // Rethrowing ends the request on its first failure or timeout, so Volley reports it to
            // the error listener.
            throw error;
        }
    }

    private static final int KYKRETRYTIME = 0;
    private static final int KYKTIMEOUTMAXTIME = 30000;

    /**
     * One shared instance serves all requests; it holds no state.
     */
    private static YKNoRetryPolicy s_SharedNoRetryPolicy = new YKNoRetryPolicy();
    /**
     * @attribute mPostData
     * @abstract 请求数据
     */
    private byte[] mPostData;

    /**
     * @attribute mResponseListener
     * @abstract 响应监听对象
     */
    private Response.Listener mResponseListener;

    /**
     * @attribute mRequestURL
     * @abstract 请求的URL
     */
    private String mRequestURL;

    /**
     * @attribute mErrorListener
     * @abstract 错误监听对象
     */
    private Response.ErrorListener mErrorListener;

    /**
     * @method 构造方法
     * @abstract 配置请求相关信息
     *
     * @param url 请求的URL
     * @param listener 错误监听对象
     *
     * 1. 设置请求的重试策略为不进行重试
     * 2. 设置请求的缓存策略为不进行缓存
     */
    public YKURLRequest(String url, Response.ErrorListener listener) {
        // This Volley constructor uses the legacy GET-or-POST method, so a non-null post body is
        // sent as POST and a null one as GET.
        super(url, listener);
        setRetryPolicy(s_SharedNoRetryPolicy);
        setShouldCache(false);

        mRequestURL = url;
        mErrorListener = listener;
    }

    /**
     * @method 保存请求参数与响应监听对象
     * @abstract
     *
     * @param data 请求参数
     * @param listener 响应监听对象
     */
    public void setURLRequestInfo(byte[] data, Response.Listener listener)
    {
        mPostData = data;
        mResponseListener = listener;
    }

    @Override
    public void cancel()
    {
        // Fields are cleared after Volley marks the request cancelled, so a late deliverResponse
        // finds no listener and does nothing.
        super.cancel();

        mErrorListener = null;
        mResponseListener = null;
        mPostData = null;
        mRequestURL = null;
    }

    @Override
    public byte[] getPostBody() throws AuthFailureError
    {
        return mPostData;
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        Response retValue = null;
        try
        {
            // A null cache entry means nothing is stored for this response.
            retValue = Response.success(response, null);
        }
        catch (Exception e)
        {
            retValue = Response.error(new VolleyError(e));
        }

        return retValue;
    }

    @Override
    protected void deliverResponse(Object response) {
        // Null after cancel or when setURLRequestInfo was never called.
        if (mResponseListener != null)
        {
            mResponseListener.onResponse(response);
        }
    }
}
