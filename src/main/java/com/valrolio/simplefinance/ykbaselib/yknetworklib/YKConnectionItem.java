package com.valrolio.simplefinance.ykbaselib.yknetworklib;

import com.valrolio.simplefinance.ykbaselib.yknetworklib.yknetworkprivate.YKConnectionItemPrivate;

/**
 * @class YKConnectionItem
 * @abstract 请求对象
 *
 * 用于描述
 * > 请求类型
 * > 请求的URL
 * > 请求携带的数据
 * > 请求结果与错误监听对象
 * > 响应数据
 * > 请求返回内容的编码格式
 */
public class YKConnectionItem {
    /**
     * @attribute mConnectionItemPrivate
     * @abstract 真正对象的实现
     */
    private YKConnectionItemPrivate mConnectionItemPrivate;

    /**
     * @method 构造方法
     * @abstract
     *
     * 构造请求对象时，不设置相关的网络请求。在使用之前，可以通过setConnectionItemInfomation来设置网络请求。
     */
    public YKConnectionItem() {
        // Every field starts unset: URL, post data, listener and response are null, and the
        // connection type is 0 until a setter fills them.
        mConnectionItemPrivate = new YKConnectionItemPrivate();
    }

    /**
     * @method 构造方法
     * @abstract
     *
     * @param requestURL 请求的URL
     * @param postData 请求携带的数据
     * @param listener 请求响应的监听
     */
    public YKConnectionItem(String requestURL, byte[] postData , YKConnectionItemListener listener) {
        // The arguments are stored as given. The post data array is kept by reference and later
        // becomes the request body.
        mConnectionItemPrivate = new YKConnectionItemPrivate(requestURL , postData , listener);
    }

    /**
     * @method 请求信息的设置
     * @abstract
     *
     * @param requestURL 请求的URL
     * @param postData 请求携带的数据
     * @param listener 请求响应的监听
     */
    public void setConnectionItemInfomation(String requestURL, byte[] postData , YKConnectionItemListener listener) {
        // Only the URL, post data and listener are replaced. The type, response data, encoding,
        // connection and context object keep their current values.
        mConnectionItemPrivate.setRequestURL(requestURL);
        mConnectionItemPrivate.setPostData(postData);
        mConnectionItemPrivate.setConnectionItemListener(listener);
    }

    /**
     * @method 获取请求的类型
     * @abstract
     *
     * @result 返回请求的类型
     */
    public int getConnectionType() {
        // The type decides which queued requests addConnectionItem cancels: an earlier queued item
        // with the same type is cancelled before this one is sent.
        return mConnectionItemPrivate.getConnectionType();
    }

    /**
     * @method 设置请求的类型
     * @abstract
     *
     * @param connectionType 请求的类型
     */
    public void setConnectionType(int connectionType) {
        mConnectionItemPrivate.setConnectionType(connectionType);
    }

    /**
     * @method 获取请求的URL
     * @abstract
     *
     * @result 返回请求的URL
     */
    public String getRequestURL() {
        return mConnectionItemPrivate.getRequestURL();
    }

    /**
     * @method 设置请求的URL
     * @abstract
     *
     * @param requestURL 请求的URL
     */
    public void setRequestURL(String requestURL) {
        // The URL and post data are read once, when the item is queued. Changing them afterwards
        // does not alter a request already sent.
        mConnectionItemPrivate.setRequestURL(requestURL);
    }

    /**
     * @method 获取请求携带的数据
     * @abstract
     *
     * @result 返回要请求携带的数据
     */
    public byte[] getPostData() {
        return mConnectionItemPrivate.getPostData();
    }

    /**
     * @method 设置请求携带的数据
     * @abstract
     *
     * @param postData 请求的数据
     */
    public void setPostData(byte[] postData) {
        mConnectionItemPrivate.setPostData(postData);
    }

    /**
     * @method 获取监听对象
     * @abstract
     *
     * @result 请求响应后的监听对象
     */
    public YKConnectionItemListener getConnectionItemListener() {
        return mConnectionItemPrivate.getConnectionItemListener();
    }

    /**
     * @method 设置监听对象
     * @abstract
     *
     * @param connectionItemListener 请求响应的监听对象
     */
    public void setConnectionItemListener(YKConnectionItemListener connectionItemListener) {
        mConnectionItemPrivate.setConnectionItemListener(connectionItemListener);
    }

    /**
     * @method 获取请求返回的数据
     * @abstract
     *
     * @result 请求返回对应的数据。若没有数据返回则为null
     */
    public byte[] getResponseData() {
        // This is filled by the network layer only on a successful response. The error path never
        // sets it, so it keeps its earlier value, null by default.
        return mConnectionItemPrivate.getResponseData();
    }

    /**
     * @method 设置请求返回的数据
     * @abstract
     *
     * @param responseData 请求返回的数据
     */
    public void setResponseData(byte[] responseData) {
        mConnectionItemPrivate.setResponseData(responseData);
    }

    /**
     * @method 设置请求返回数据的编码格式
     * @abstract
     *
     * @param contentEncode 返回数据的编码格式
     */
    public void setContentEncode(String contentEncode) {
        mConnectionItemPrivate.setContentEncode(contentEncode);
    }

    /**
     * @method 获取请求返回数据的编码格式
     * @abstract
     *
     * @result 请求返回数据的编码格式
     */
    public String getContentEncode() {
        // This is the charset parsed from the response headers by HttpHeaderParser. It is set
        // together with the response data.
        return mConnectionItemPrivate.getContentEncode();
    }

    /**
     * @method 获取对应的网络请求对象
     * @abstract
     *
     * @result 该请求对应的网络请求对象
     */
    public Object getURLConnection() {
        // This holds the YKURLConnection created when the item is queued. Cancelling and response
        // lookup cast it back and compare it by identity.
        return mConnectionItemPrivate.getURLConnection();
    }

    /**
     * @method 设置对应的网络请求对象
     * @abstract
     *
     * @param urlConnection 请求对应的网络请求对象
     */
    public void setURLConnection(Object urlConnection) {
        mConnectionItemPrivate.setURLConnection(urlConnection);
    }

    /**
     * @method 设置发起请求时的上下文对象
     * @abstract
     *
     * @param contextObject 请求发起时对应的上下文对象
     */
    public void setContextObject(Object contextObject) {
        // This is carried along for the caller to read back in the listener. The network layer
        // never reads it.
        mConnectionItemPrivate.setContextObject(contextObject);
    }

    /**
     * @method 获取设置的上下文对象
     * @abstract
     *
     * @result 请求时设置的上下文对象
     */
    public Object getContextObject() {
        return mConnectionItemPrivate.getContextObject();
    }
}
