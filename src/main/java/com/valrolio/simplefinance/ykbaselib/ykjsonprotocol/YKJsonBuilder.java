/*
 * Base request builder: holds the root address, the request address that a subclass composes from
 * it, the encoded post body and a connection type code.
 */
package com.valrolio.simplefinance.ykbaselib.ykjsonprotocol;

/**
 * describe:
 * 网络请求构造的基类
 */
public class YKJsonBuilder {

    //服务的RootUrl
    public static final String KYKRootURLOnline = "https://mobile.service.example/app/";
    //请求的Post参数使用UTF-8编码
    public static final String KYKUTF8Encode = "UTF-8";

    //请求的RootUrl
    protected String mRootURL = null;
    //每个子类特有的请求url
    protected String mRequestURL = null;
    //每个请求对应的post数据
    protected byte[] mPostData = null;
    //每个请求对应的连接类型
    protected int mConnectionType = 0;

    /**
     * The root is set before any subclass constructor body runs, so subclasses can build
     * mRequestURL from it. getRequestURL and getPostData return null until a subclass fills them.
     */
    public YKJsonBuilder()
    {
        // The setting yk.root.url, when given, points every request at another server.
        mRootURL = System.getProperty("yk.root.url", KYKRootURLOnline);
    }

    public String getRequestURL()
    {
        return mRequestURL;
    }

    public byte[] getPostData() {
        return  this.mPostData;
    }

    public void setConnectionType(int mConnectionType) {
        this.mConnectionType = mConnectionType;
    }

    public int getConnectionType() {
        return mConnectionType;
    }
}
