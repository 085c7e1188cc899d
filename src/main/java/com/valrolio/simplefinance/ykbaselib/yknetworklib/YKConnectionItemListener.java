package com.valrolio.simplefinance.ykbaselib.yknetworklib;

/**
 * @protocol
 * @abstract 网络请求响应的协议（接口类）
 */
public interface YKConnectionItemListener {
    /**
     * @method 请求响应回调方法
     * @abstract
     *
     * @param error 请求的错误信息。当没有错误时则为null
     * @param connectionItem 请求的对象
     */
    void onResponse(YKNetworkError error , YKConnectionItem connectionItem);
}
