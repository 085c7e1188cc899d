/*
 * Builds the paged announcement-list request: the URL joins the inherited root with a fixed path
 * at construction, and buildPostData encodes startId, count and statistics as a UTF-8 form body
 * that getPostData returns.
 */
package com.valrolio.simplefinance.ykannouncement.model;

import android.util.Log;

import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonBuilder;

import java.io.UnsupportedEncodingException;

/**
 * 加载公告列表Json协议工具
 */
public class YKLoadAnnouncementsBuilder extends YKJsonBuilder {
    private static final String YKLoadAnnouncementsBuilderRequestURL = "home/v2/loadAnnouncements";

    public YKLoadAnnouncementsBuilder()
    {
        super();
        mRequestURL = String.format("%s%s",mRootURL, YKLoadAnnouncementsBuilderRequestURL);
    }

    @Override
    public String getRequestURL()
    {
        return mRequestURL;
    }

    @Override
    public byte[] getPostData()
    {
        return mPostData;
    }

    /**
     * 创建获取公告列表Post
     * @param startId 起始公告id
     * @param count 取几条公告
     * @param statistics 统计信息
     */
    public void buildPostData(String startId,int count,String statistics)
    {
        try {
            // For example startId "20", count 10 and statistics "s" give
            // startId=20&count=10&statistics=s; a null startId is written as the text null.
            String data = String.format("startId=%s&count=%d&statistics=%s", startId, count,statistics);
            // Logs the full request body at error level on every call.
            Log.e("post",data);
            mPostData  = data.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
