/*
 * Holds one process-wide map from identifier strings, such as the YKCacheIdentifier constants, to
 * YKCache pools. The setters, objectFromCache and addToCache create a pool with the defaults
 * (Resident, capacity 20) the first time an identifier is seen, as long as their other arguments
 * pass their checks, and then forward the call to that pool. Null or empty identifiers are
 * ignored. After setContext registers the manager with an Android Context, onLowMemory empties
 * every pool but keeps the pools and their settings.
 */
package com.valrolio.simplefinance.ykbaselib.ykcache;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.valrolio.simplefinance.ykbaselib.ykutils.YKLogUtil;

import java.util.HashMap;
import java.util.Iterator;

/**
 * describe:
 * 所有缓存池的管理
 */
public class YKCacheMgr implements ComponentCallbacks {

    //单例类对象
    private static volatile YKCacheMgr mYKCacheMgr = null;
    //tag
    private static final String TAG = YKCacheMgr.class.getSimpleName();
    //缓存池组合的Map
    private static HashMap<String, YKCache> mCacheMap = null;

    /**
     * 单例的创建
     */
    private YKCacheMgr() {
        // The map is static but only assigned here, so it stays null until sharedCacheMgr builds
        // the instance; every method that reads it is an instance method reached through that
        // instance.
        mCacheMap = new HashMap<String, YKCache>();
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check skip the lock once
     * the instance exists. The second check inside the lock stops two threads that both saw null
     * from each creating an instance.
     */
    public static YKCacheMgr sharedCacheMgr() {

        //检查是否创建真正的单例对象
        if (null == mYKCacheMgr) {

            synchronized (YKCacheMgr.class) //保证异步处理安全操作
            {
                //创建需要的单例对象
                if (null == mYKCacheMgr) {
                    mYKCacheMgr = new YKCacheMgr();
                }
            }
        }

        return mYKCacheMgr;
    }

    /**
     * 设置各个缓存池的缓存策略
     * @param cacheIdentifier
     * @param cachePolicyType
     */
    public void setCacheIdentifierWithCachePolicy(String cacheIdentifier, YKCache.YKCachePolicyType cachePolicyType) {

        if (TextUtils.isEmpty(cacheIdentifier)) {
            return;
        }

        // Only Resident and Temporary are applied; None or Count return without creating or
        // changing a pool.
        if (cachePolicyType == YKCache.YKCachePolicyType.YKCachePolicyTypeResident
                || cachePolicyType == YKCache.YKCachePolicyType.YKCachePolicyTypeTemporary) {

            YKCache resCache;
            if (mCacheMap.get(cacheIdentifier) != null) {
                resCache = mCacheMap.get(cacheIdentifier);
            }
            else {
                resCache = new YKCache();
                mCacheMap.put(cacheIdentifier, resCache);
            }

            // Changing the policy keeps the objects already held; under Temporary, later hits
            // remove what they return.
            resCache.setCachePolicyType(cachePolicyType);
        }
    }

    /**
     * 设置此缓存池的容量
     * @param cacheIdentifier 缓存池id
     * @param maxCacheCapacity 容量大小
     */
    public void setCacheIdentifierWithMaxCacheCapacity(String cacheIdentifier, int maxCacheCapacity) {
        if (TextUtils.isEmpty(cacheIdentifier)) {
            return;
        }

        // Zero or negative sizes are ignored, so this method never gives a pool a capacity below
        // 1.
        if (maxCacheCapacity > 0) {
            YKCache resCache;
            if (mCacheMap.get(cacheIdentifier) != null) {
                resCache = mCacheMap.get(cacheIdentifier);
            }
            else {
                resCache = new YKCache();
                mCacheMap.put(cacheIdentifier, resCache);
            }

            resCache.setMaxCacheCapacity(maxCacheCapacity);
        }
    }

    /**
     * 通过缓存池Id，就从缓存池中移除指定的缓存池
     * @param cacheIdentifier
     */
    public void removeCacheWithIdentifier(String cacheIdentifier) {
        if (TextUtils.isEmpty(cacheIdentifier)) {
            return;
        }

        YKCache resCache = mCacheMap.get(cacheIdentifier);
        if (resCache != null) {
            // This drops the whole pool with its settings; a later call with the same identifier
            // builds a fresh pool with the defaults.
            mCacheMap.remove(cacheIdentifier);
        }
    }

    public Object objectFromCache(String cacheIdentifier, Class<?> className)
    {
        if (TextUtils.isEmpty(cacheIdentifier)) {
            return null;
        }

        YKCache resCache;
        if (mCacheMap.get(cacheIdentifier) != null) {
            resCache = mCacheMap.get(cacheIdentifier);
        }
        else {
            // Looking up an unknown identifier registers an empty pool, so under the default
            // Resident policy the first call builds a new className instance.
            resCache = new YKCache();
            mCacheMap.put(cacheIdentifier, resCache);
        }

        try {
            return resCache.objectFromCache(className);
        } catch (Exception e) {
            // A failure to build the instance, such as a class without an accessible no-argument
            // constructor, is logged and turned into null, so null means either a miss or a
            // failure.
            YKLogUtil.e(TAG, e.toString());
        }

        return null;
    }

    /**
     * 将需要缓存的对象添加至指定的缓存里面
     * @param cacheIdentifier
     * @param cacheObject
     */
    public void addToCache(String cacheIdentifier, Object cacheObject)
    {
        if (TextUtils.isEmpty(cacheIdentifier) || cacheObject == null)
        {
            return;
        }

        YKCache resCache;
        if (mCacheMap.get(cacheIdentifier) != null) {
            resCache = mCacheMap.get(cacheIdentifier);
        }
        else {
            resCache = new YKCache();
            mCacheMap.put(cacheIdentifier, resCache);
        }

        // The pool itself skips an object already present and evicts its oldest entry once past
        // capacity.
        resCache.addToCache(cacheObject);
    }

    /**
     * ComponentCallbacks 主要用于内存低的时候处理相对应的事情
     * 设置相应的context
     * @param context
     */
    public void setContext(Context context) {
        // Until this is called, the system holds no reference to this manager, so onLowMemory is
        // never delivered and the pools are not cleared on low memory.
        context.registerComponentCallbacks(this);
    }

    /**
     * Required by ComponentCallbacks; configuration changes leave the pools untouched.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {
        //内存低的时候，系统回调
        if (mCacheMap != null)
        {
            // Each pool's objects are cleared but its map entry stays, so each identifier keeps
            // its policy and capacity.
            Iterator<String> it = mCacheMap.keySet().iterator();
            while(it.hasNext()) {
                String key = it.next();
                YKCache resCache = mCacheMap.get(key);

                resCache.clearAllCacheObj();
            }
        }
    }
}
