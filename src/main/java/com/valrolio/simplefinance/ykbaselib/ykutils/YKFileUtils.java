/*
 * Small I/O helpers on the application context. They read and write a private file as UTF-8 text,
 * open a content Uri as a Bitmap, and turn a picture into JPEG bytes under a size limit. Failures
 * are logged and become "", null or an empty array instead of being thrown. Each stream is shut
 * through close in a finally block. toJpeg is package-visible and is also used by
 * YKWindowUtils.compressImage.
 */
package com.valrolio.simplefinance.ykbaselib.ykutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.valrolio.simplefinance.ykmain.YKSimpleFinanceApp;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 应用私有文件与图片文件工具类
 */
public class YKFileUtils {

    private static final String TAG = YKFileUtils.class.getSimpleName();

    /**
     * 读取应用私有文件的内容，文件不存在时返回""
     */
    public static String readFileData(String fileName) {
        FileInputStream in = null;
        try {
            in = YKSimpleFinanceApp.getInstance().openFileInput(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Copies in 1 KB chunks until read returns -1, then decodes all the bytes at once, so
            // a multi-byte character split across two chunks still decodes correctly.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (FileNotFoundException e) {
            return "";
        } catch (IOException e) {
            YKLogUtil.e(TAG, e.toString());
            return "";
        } finally {
            close(in);
        }
    }

    /**
     * 写入应用私有文件（覆盖原内容）
     */
    public static void writeFileData(String fileName, String content) {
        FileOutputStream out = null;
        try {
            // MODE_PRIVATE replaces any earlier content of the file.
            out = YKSimpleFinanceApp.getInstance().openFileOutput(fileName, Context.MODE_PRIVATE);
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            YKLogUtil.e(TAG, e.toString());
        } finally {
            close(out);
        }
    }

    /**
     * 读取Uri对应的图片，失败时返回null
     */
    public static Bitmap uriToBitmap(Uri uri) {
        InputStream in = null;
        try {
            in = YKSimpleFinanceApp.getInstance().getContentResolver().openInputStream(uri);
            // decodeStream gives null for data it cannot decode, which the caller sees as a
            // failure too.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            YKLogUtil.e(TAG, e.toString());
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * 上传用的图片数据：JPEG，逐步降低质量直到不超过maxBytes；图片读不出时返回空数组
     */
    public static byte[] getUpdateBitmapByte(Uri uri, int maxBytes) {
        Bitmap bitmap = uriToBitmap(uri);
        if (bitmap == null) {
            return new byte[0];
        }
        return toJpeg(bitmap, maxBytes);
    }

    /**
     * JPEG data of the bitmap, its quality lowered step by step until it is at most maxBytes
     */
    static byte[] toJpeg(Bitmap bitmap, int maxBytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality steps 100, 90, … down to 10, so there are at most 10 compressions. If quality 10
        // is still over maxBytes, that result is returned anyway. E.g. with maxBytes 150000, if
        // 100 gives 300000 bytes, 90 gives 180000 and 80 gives 120000, the loop ends after three
        // passes at quality 80.
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxBytes && quality > 10) {
            // reset drops the previous attempt, so the size measures only the new one.
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /**
     * Null-safe, so the finally blocks work when opening the stream failed.
     */
    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                YKLogUtil.e(TAG, e.toString());
            }
        }
    }
}
