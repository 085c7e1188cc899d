package com.valrolio.simplefinance.ykbaselib.yknetworklib.yknetworkprivate;

import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKConnectionItemListener;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetworkError;

/**
 * @class YKConnectionItemPrivate
 *
 * @abstract 具体网络请求的类
 *
 * 用于描述
 * > 请求类型
 * > 请求的URL
 * > 请求携带的数据
 * > 请求结果与错误监听对象
 * > 响应数据
 * > 网络请求出错
 * > 请求返回内容的编码格式
 */
public class YKConnectionItemPrivate {
    /**
     * @attribute mConnectionType
     * @abstract 网络请求类型
     */
    private int mConnectionType;

    /**
     * @attribute mRequestURL
     * @abstract 网络请求的URL
     * */
    private String mRequestURL;

    /**
     * @attribute mPostData
     * @abstract 请求携带的数据
     */
    private byte[] mPostData;

    /**
     * @attribute mURLConnection
     * @abstract 对应的网络请求对象
     */
    private Object mURLConnection;

    /**
     * @attribute mResponseData
     * @abstract 响应数据
     */
    private byte[] mResponseData;

    /**
     * @attribute mError
     * @abstract 网络请求错误对象
     */
    private YKNetworkError mError;

    /**
     * @attribute mConnectionItemListener
     * @abstract 请求结果与错误监听对象
     */
    private YKConnectionItemListener mConnectionItemListener;

    /**
     * @attribute mContentEncode
     * @abstract 请求返回内容的编码格式
     */
    private String mContentEncode;

    /**
     * @attribute mContextObject
     * @abstract 请求设置时带入的上下文对象
     */
    private Object mContextObject;

    /**
     * @method 构造方法
     * @abstract
     */
    public YKConnectionItemPrivate() {
    }

    /**
     * @method 带参数构造方法
     * @abstract
     *
     * @param aURL 请求的URL
     * @param aPostData 请求携带的数据
     * @param aListener 请求结果与错误监听对象
     */
    public YKConnectionItemPrivate(String aURL, byte[] aPostData,
                                   YKConnectionItemListener aListener) {
        // The arguments are stored as given, with no null checks. The array is kept by reference,
        // not copied.
        mRequestURL = aURL;
        mPostData = aPostData;
        mConnectionItemListener = aListener;
    }

	/* ***************************** 获取设置网络类型 ******************************* */
    /**
     * @method 获取网络请求类型
     * @abstract
     *
     * @return mConnectionType 网络请求类型
     */
    public int getConnectionType() {
        // Defaults to 0 until set. cancelConnectionItem matches queued items by this value.
        return mConnectionType;
    }

    /**
     * @method 设置网络请求类型
     * @abstract
     *
     * @param aConnectionType 网络请求类型
     */
    public void setConnectionType(int aConnectionType) {
        mConnectionType = aConnectionType;
    }

	/* ******************************** 获取设置请求URL ******************************* */
    /**
     * @method 获取网络请求的URL
     * @abstract
     *
     * @return mRequestURL 网络请求的URL
     */
    public String getRequestURL() {
        return mRequestURL;
    }

    /**
     * @method 设置网络请求的URL
     * @abstract
     *
     * @param aURL 网络请求的URL
     */
    public void setRequestURL(String aURL) {
        mRequestURL = aURL;
    }

	/* ****************************** 获取设置请求带的数据 ***************************** */
    /**
     * @method 获取请求携带的数据
     * @abstract
     *
     * @return mPostData 请求携带的数据
     */
    public byte[] getPostData() {
        return mPostData;
    }

    /**
     * @method 设置请求携带的数据
     * @abstract
     *
     * @param aPostData 请求携带的数据
     */
    public void setPostData(byte[] aPostData) {
        // The array is stored by reference and becomes the request body when queued. Later edits
        // by the caller before sending show up in the body.
        mPostData = aPostData;
    }

	/* **************************** 获取设置请求结果监听对象 **************************** */
    /**
     * @method 获取请求结果与错误监听对象
     * @abstract
     *
     * @return mConnectionItemListener请求结果与错误监听对象
     */
    public YKConnectionItemListener getConnectionItemListener() {
        // This may be null. The result is then dropped without any callback, though the item is
        // still removed from the list.
        return mConnectionItemListener;
    }

    /**
     * @method 设置请求结果与错误监听对象
     * @abstract
     *
     * @param connectionItemListener 请求结果与错误监听对象
     */
    public void setConnectionItemListener(
            YKConnectionItemListener connectionItemListener) {
        // removeConnectionItem also matches on this reference by identity, so one listener shared
        // by several items cancels them all.
        mConnectionItemListener = connectionItemListener;
    }

	/* **************************** 获取设置网络请求结果数据 **************************** */
    /**
     * @method 获取请求响应数据
     * @abstract
     *
     * @return mResponseData 请求响应数据
     */
    public byte[] getResponseData() {
        return mResponseData;
    }

    /**
     * @method 设置请求响应数据
     * @abstract
     *
     * @param aResponseData 请求响应数据
     */
    public void setResponseData(byte[] aResponseData) {
        // On the success path the network layer sets this before calling the listener, so it is
        // readable inside onResponse.
        mResponseData = aResponseData;
    }

	/* ***************************** 获取设置网络请求错误对象 *************************** */
    /**
     * @method 获取请求的错误对象
     * @abstract
     *
     * @return mError 请求的错误对象
     */
    public YKNetworkError getError() {
        return mError;
    }

    /**
     * @method 设置请求的错误对象
     * @abstract
     *
     * @param networkError 请求的错误对象
     */
    public void setError(YKNetworkError networkError) {
        mError = networkError;
    }

	/* **************************** 获取设置请求对应的网络请求 **************************** */
    /**
     * @method 获取请求对应的网络请求
     * @abstract
     *
     * @return mURLConnection 请求对应的网络请求
     */
    public Object getURLConnection() {
        return mURLConnection;
    }

    /**
     * @method 设置请求对应的网络请求
     * @abstract
     *
     * @param urlConnection 请求对应的网络请求
     */
    public void setURLConnection(Object urlConnection) {
        // The network layer sets this when the item is queued. Replacing it with anything other
        // than a YKURLConnection breaks cancellation, which casts it.
        mURLConnection = urlConnection;
    }

    /**
     * @method 设置请求返回的编码格式
     * @abstract
     *
     * @param contentEncode 请求返回的编码格式
     */
    public void setContentEncode(String contentEncode) {
        mContentEncode = contentEncode;
    }

    /**
     * @method 获取请求返回的编码格式
     * @abstract
     *
     * @return mContentEncode 请求返回的编码格式
     */
    public String getContentEncode() {
        return mContentEncode;
    }

    /**
     * @method 设置在发起请求时的上下文对象
     * @abstract
     *
     * @param contextObject 发起请求时的上下文对象
     */
    public void setContextObject(Object contextObject) {
        // This is an opaque value for the caller and is never read here.
        mContextObject = contextObject;
    }

    /**
     * @method 获取发起请求时的上下文对象
     * @abstract
     *
     * @return mContextObject 发起请求时的上下文对象
     */
    public Object getContextObject() {
        return mContextObject;
    }
}
