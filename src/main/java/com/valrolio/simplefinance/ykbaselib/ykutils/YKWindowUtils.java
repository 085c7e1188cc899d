/*
 * Reads display metrics and package info from the application context to describe the device, and
 * compresses or encodes Bitmaps. getStatisticsInfo builds the statistics text that the request
 * builders in this document send with every call. compressImage reuses YKFileUtils.toJpeg.
 */
package com.valrolio.simplefinance.ykbaselib.ykutils;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.DisplayMetrics;

import com.valrolio.simplefinance.ykmain.YKSimpleFinanceApp;

import java.io.ByteArrayOutputStream;

/**
 * 屏幕、设备信息与图片压缩工具类
 */
public class YKWindowUtils {

    private static final String TAG = YKWindowUtils.class.getSimpleName();

    private static DisplayMetrics getDisplayMetrics() {
        return YKSimpleFinanceApp.getInstance().getResources().getDisplayMetrics();
    }

    /**
     * 请求统计信息（statistics字段）：平台|系统版本|机型|应用版本|屏幕宽x高
     */
    public static String getStatisticsInfo() {
        String versionName = "";
        try {
            YKSimpleFinanceApp app = YKSimpleFinanceApp.getInstance();
            // If the package is not found, the version part stays "" and the string still has its
            // five fields.
            versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            YKLogUtil.e(TAG, e.toString());
        }
        // E.g. "android|<release>|<model>|<version>|1080x1920".
        return "android|" + Build.VERSION.RELEASE + "|" + Build.MODEL + "|" + versionName
                + "|" + getScreenWidth() + "x" + getScreenHeight();
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    /**
     * 屏幕宽高比
     */
    public static float getScreenWtoH() {
        // Cast before dividing, so 1080 and 1920 give 0.5625 instead of the integer 0.
        return (float) getScreenWidth() / getScreenHeight();
    }

    /**
     * 屏幕密度对应的图片倍数："1"（mdpi及以下）、"2"（至xhdpi）、"3"（更高）
     */
    public static String getWindowDesnityInt() {
        int dpi = getDisplayMetrics().densityDpi;
        // DENSITY_MEDIUM is 160 and DENSITY_XHIGH is 320, so 240 dpi gives "2" and 480 dpi gives
        // "3".
        if (dpi <= DisplayMetrics.DENSITY_MEDIUM) {
            return "1";
        } else if (dpi <= DisplayMetrics.DENSITY_XHIGH) {
            return "2";
        }
        return "3";
    }

    /**
     * 压缩图片至不超过size KB（JPEG，逐步降低质量）
     */
    public static Bitmap compressImage(Bitmap image, int size) {
        // size is in KB, e.g. 100 gives a limit of 102400 bytes; toJpeg may still stop above it at
        // quality 10.
        byte[] data = YKFileUtils.toJpeg(image, size * 1024);
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * 图片转字节数组（PNG）
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycled only after compress has read the pixels; with needRecycle true the caller
            // must not use bmp afterwards.
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
