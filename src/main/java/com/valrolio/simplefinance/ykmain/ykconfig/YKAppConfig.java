package com.valrolio.simplefinance.ykmain.ykconfig;

import android.os.Environment;

/**
 * 应用配置
 */
public class YKAppConfig {

    //本地图片等文件的存放目录
    public static String HOST = Environment.getExternalStorageDirectory().getPath() + "/YKSimpleFinance/";

    //微信分享的AppID
    public static String appID = "wx_simplefinance";
}
