/*
 * Stand-in for the Umeng update service (com.umeng.update): nothing remote. Whoever runs the app
 * hands in the newest version with setNewVersion(versionCode, updateLog, apkFile); update()
 * compares it with the app's versionCode and answers through the listener, Yes with an
 * UpdateResponse when it is newer, else No. Only a handed-in file can be "downloaded".
 */
package com.umeng.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class UmengUpdateAgent {

    private static int sNewVersionCode;
    private static String sUpdateLog;
    private static File sApkFile;
    private static UmengUpdateListener sUpdateListener;
    private static UmengDownloadListener sDownloadListener;

    /** The newest version the "server" knows; apkFile may be null (nothing to download). */
    public static void setNewVersion(int versionCode, String updateLog, File apkFile) {
        sNewVersionCode = versionCode;
        sUpdateLog = updateLog;
        sApkFile = apkFile;
    }

    /**
     * Ignored here, and no dialog is ever shown. With auto popup on, the Umeng agent shows its own
     * update dialog.
     */
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    /**
     * Ignored here. The Umeng agent by default checks only on Wi-Fi.
     */
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        sUpdateListener = listener;
    }

    public static void setDownloadListener(UmengDownloadListener listener) {
        sDownloadListener = listener;
    }

    /** Answers later on the main thread, as a reply from the service would come. */
    public static void update(Context context) {
        final UmengUpdateListener listener = sUpdateListener;
        if (listener == null) {
            return;
        }
        int current = 0;
        try {
            current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // unknown version: any handed-in version is newer
        }
        final UpdateResponse response;
        if (sNewVersionCode > current) {
            response = new UpdateResponse();
            response.updateLog = sUpdateLog;
        } else {
            response = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateReturned(response != null ? UpdateStatus.Yes : UpdateStatus.No, response);
            }
        });
    }

    public static File downloadedFile(Context context, UpdateResponse updateInfo) {
        return sApkFile;
    }

    /** There is nowhere to download from: the download ends at once, failed unless a file was handed in. */
    public static void startDownload(Context context, UpdateResponse updateInfo) {
        UmengDownloadListener listener = sDownloadListener;
        if (listener == null) {
            return;
        }
        listener.OnDownloadStart();
        if (sApkFile != null) {
            listener.OnDownloadEnd(1, sApkFile.getPath());
        } else {
            listener.OnDownloadEnd(0, null);
        }
    }

    /** Hands the file to the system's package installer. */
    public static void startInstall(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
