/*
 * Keeps an ordered list of reusable objects, oldest at the front, and hands one out by type. A hit
 * is moved to the back under the Resident policy; under any other policy it is taken out of the
 * list. On a miss under Resident a new instance is built and stored. objectFromCache and
 * addToCache both drop the front entry once the list grows past the capacity, so the front holds
 * the least recently used object.
 */
package com.valrolio.simplefinance.ykbaselib.ykcache;

import java.util.ArrayList;
import java.util.List;

/**
 * describe:
 * 缓存Object对象类
 */
public class YKCache {

    //最大的缓存容量数
    public static final int KYKCacheMaxCacheCapacity = 20;

    /**
     * 缓存策略
     */
    public enum YKCachePolicyType {

        //没有缓存策略
        YKCachePolicyTypeNone,
        //保驻内存
        YKCachePolicyTypeResident,
        //临时缓存
        YKCachePolicyTypeTemporary,
        //缓存类型总数
        YKCachePolicyTypeCount
    }

    //缓存的对象队列
    private List<Object> mCacheList = new ArrayList<Object>();
    //缓存队列的最大容量
    private int mMaxCacheCapacity = KYKCacheMaxCacheCapacity;
    //缓存策略
    private YKCachePolicyType mCachePolicyType = YKCachePolicyType.YKCachePolicyTypeResident;

    public YKCache()
    {

    }

    /**
     * 根据解析类型，从缓存池中穿出一个可以处理对象类型的解析类
     * @param className 需要解析类型className
     * @return 从缓存中找到一个有效的解析与对应的类
     * @throws Exception
     */
    public Object objectFromCache(Class<?> className) throws Exception{
        // Matching uses isInstance, so an instance of a subclass of className also counts, and the
        // first match from the front is taken.
        Object resObject = null;
        for (Object item : mCacheList) {
            if (className.isInstance(item)) {
                resObject = item;
                break;
            }
        }

        if (resObject != null) {
            //刷新解析类在缓存中的位置，更新为使用最新的
            mCacheList.remove(resObject);
            // Only Resident puts the object back, at the end; under Temporary, None or Count it is
            // handed out once and is no longer in the cache.
            if (mCachePolicyType == YKCachePolicyType.YKCachePolicyTypeResident) {
                mCacheList.add(resObject);
            }
        }
        else if(mCachePolicyType == YKCachePolicyType.YKCachePolicyTypeResident){
            //在缓存中没有找到希望要的解析类，创建一个新的解析类，添加至缓存池
            resObject = className.newInstance();
            // A miss under any policy but Resident skips this branch and returns null. newInstance
            // needs an accessible no-argument constructor; otherwise it throws to the caller.
            mCacheList.add(resObject);

            //控制缓存池的容量，默认在设置的缓存池最大容量大小
            if (mCacheList.size() > mMaxCacheCapacity) {
                // Example: with capacity 20 and 20 entries, adding a 21st gives size 21 > 20, so
                // index 0, the least recently used entry, is dropped.
                mCacheList.remove(0);
            }
        }

        return resObject;
    }

    /**
     * 缓存池中添加解析类
     * @param obj 需要缓存的对象
     */
    public void addToCache(Object obj) {

        // contains compares with equals, and an object already present keeps its old place instead
        // of moving to the end.
        if (obj == null || mCacheList.contains(obj)) {
            //为空或已经存在指定obj，不需要在缓存池中添加
            return;
        }

        mCacheList.add(obj);
        //控制缓存池的容量，默认在设置的缓存池最大容量大小
        if (mCacheList.size() > mMaxCacheCapacity) {
            mCacheList.remove(0);
        }
    }

    //Getter&Setters Start
    public int getMaxCacheCapacity() {
        return mMaxCacheCapacity;
    }
    /**
     * There is no range check here; with 0, every add is followed by removing the front entry.
     */
    public void setMaxCacheCapacity(int maxCacheCapacity) {
        mMaxCacheCapacity = maxCacheCapacity;
    }
    public YKCachePolicyType getCachePolicyType()
    {
        return mCachePolicyType;
    }

    public void setCachePolicyType(YKCachePolicyType cachePolicyType)
    {
        mCachePolicyType = cachePolicyType;
    }
    //Getter&Setters End

    public void clearAllCacheObj()
    {
        if (mCacheList != null)
        {
            mCacheList.clear();
        }
    }
}
