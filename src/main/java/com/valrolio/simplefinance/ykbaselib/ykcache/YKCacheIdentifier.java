package com.valrolio.simplefinance.ykbaselib.ykcache;

/**
 * describe:
 * 用于在缓存池中区分不同的缓存
 */
public class YKCacheIdentifier {

    //json request构造类的缓存标识
    public static final String KYKJsonBuilderCacheIdentifier = "YKJsonBuilderCacheIdentifier";

    //json 解析类的缓存标识
    public static final String KYKJsonParserCacheIdentifier = "YKJsonParserCacheIdentifier";

}
