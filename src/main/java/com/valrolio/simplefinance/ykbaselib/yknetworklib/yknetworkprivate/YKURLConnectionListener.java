package com.valrolio.simplefinance.ykbaselib.yknetworklib.yknetworkprivate;

import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetworkError;

/**
 * @interface YKURLConnectionListener
 * @abstract 网络请求处理监听接口
 */
public interface YKURLConnectionListener {
    /**
     * @method 请求响应回调方法
     * @abstract
     *
     * @param aYKURLConnection 请求对象
     * @param aResponseObject 请求响应结果对象
     */
    void onResponse(YKURLConnection aYKURLConnection, Object aResponseObject);

    /**
     * @method 请求错误回调方法
     * @abstract
     *
     * @param aYKURLConnection 请求对象
     * @param error 请求错误信息
     */
    void onErrorResponse(YKURLConnection aYKURLConnection, YKNetworkError error);
}
