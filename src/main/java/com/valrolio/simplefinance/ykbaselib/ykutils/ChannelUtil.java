/*
 * Reads a channel id from the installed APK and caches it in a static field for the rest of the
 * process. The APK is opened as a zip, the first entry whose name starts with "META-INF/yk" is
 * taken, and everything after the first underscore in that name becomes the id.
 */
package com.valrolio.simplefinance.ykbaselib.ykutils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {

    /**
     * Set only after a successful parse; when no id is found it stays unset, so each later call
     * scans the APK again and returns "unknow" again.
     */
    private static String sharedChannelId;

    public static String getChannel(Context context) {

        if (!TextUtils.isEmpty(sharedChannelId)) {
            return sharedChannelId;
        }

        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        // 注意这里：默认放在meta-inf/里， 所以需要再拼接一下
        String key = "META-INF/yk";
        String ret = "";
        ZipFile zipfile = null;

        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith(key)) {
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A failed open or a missing entry leaves ret empty, which splits into one element and
        // falls through to "unknow".
        String[] split = ret.split("_");
        if (split != null && split.length >= 2) {
            // Uses substring rather than split[1] so later underscores survive: "META-INF/yk_a_b"
            // gives "a_b".
            sharedChannelId = ret.substring(split[0].length() + 1);
            return sharedChannelId;
        } else {
            return "unknow";
        }
    }

}
