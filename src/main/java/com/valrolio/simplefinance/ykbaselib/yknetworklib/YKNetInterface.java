/*
 * Holds the app-wide YKNetwork as a lazily created singleton. It is built through YKNetwork's
 * no-argument constructor, so setContext has to be called before any request is added, or no
 * Volley queue exists.
 */
package com.valrolio.simplefinance.ykbaselib.yknetworklib;

/**
 * @class YKNetInterface
 * @abstract 负责网络请求的类
 */
public class YKNetInterface extends YKNetwork{
    /**
     * Singleton
     */
    private static volatile YKNetInterface sharedNetInterface;

    /**
     * Singleton
     */
    public static synchronized YKNetInterface getInstance(){
        if (sharedNetInterface == null) {
            synchronized (YKNetInterface.class) {
                if (sharedNetInterface == null) {
                    sharedNetInterface = new YKNetInterface();
                }
            }
        }
        return sharedNetInterface;
    }

    /**
     * @method 构造方法
     * @abstract
     */
    private YKNetInterface() {
    }
}
