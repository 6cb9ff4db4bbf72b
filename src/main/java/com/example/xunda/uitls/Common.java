/*
 * Static helpers shared by the screens. They hash a string to hex and turn images or files into
 * single-line Base64 text, reading from a path, a file: Uri or a content: Uri. They also mask an
 * ID number, apply one set of WebView settings, convert dp and sp to pixels, and shift row-keyed
 * values in a SparseArray after a list row is deleted. The two address fields are read once from
 * the application's string resources, when the class is first used, and are not final, so code can
 * replace them later. Most helpers catch their own errors and return an empty string.
 * encodeBase64File instead passes its failure to the caller.
 */
package com.example.xunda.uitls;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.util.SparseArray;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.example.xunda.R;
import com.example.xunda.XundaApplication;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 公共方法和接口地址
 */
public class Common {

    /** 接口地址 */
    public static String apiUri = XundaApplication.getApp().getString(R.string.api_uri);
    /** 图片地址前缀 */
    public static String imgUri = XundaApplication.getApp().getString(R.string.img_uri);
    /** WebView缓存目录 */
    public static final String WEB_CACAHE = "/webcache";

    /**
     * MD5加密
     *
     * @param str 明文
     * @return 32位小写十六进制
     */
    public static String MD5(String str) {
        // Any failure returns "", including a null str, whose getBytes throws inside the try, so
        // callers cannot tell a failure from a real hash by exceptions.
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff makes each signed byte positive, so each of the 16 digest
                // bytes becomes exactly two lowercase hex digits, giving 32 characters in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 本地图片转base64
     *
     * @param url 图片路径（文件路径、file:// 或 content:// 地址）
     * @return base64字符串，读取失败返回空字符串
     */
    public static String getBase64FromUrl(String url) {
        InputStream in = null;
        try {
            // The scheme prefix picks the reader: content: goes through the ContentResolver, file:
            // is reduced to its path, and anything else is opened as a plain file path. A null url
            // throws here and ends as "".
            if (url.startsWith("content:")) {
                in = XundaApplication.getApp().getContentResolver().openInputStream(Uri.parse(url));
            } else if (url.startsWith("file:")) {
                in = new FileInputStream(Uri.parse(url).getPath());
            } else {
                in = new FileInputStream(url);
            }
            // NO_WRAP keeps the Base64 text on one line with no inserted line breaks, so it can be
            // placed in a form field as is.
            return Base64.encodeToString(readAll(in), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // The stream is closed on success and on failure alike. A failure while closing is
            // only printed and does not change the returned value.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 位图转base64（JPEG）
     *
     * @param bitmap 位图
     * @return base64字符串，位图为空时返回空字符串
     */
    public static String getBase64FromBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The bitmap is always re-encoded as JPEG at quality 100, whatever format the image came
        // from.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 文件转base64（头像、录音）
     *
     * @param path 文件路径
     * @return base64字符串
     * @throws Exception 读取失败
     */
    public static String encodeBase64File(String path) throws Exception {
        // Unlike getBase64FromUrl, any open or read error is thrown to the caller rather than
        // turned into "".
        FileInputStream in = new FileInputStream(path);
        try {
            return Base64.encodeToString(readAll(in), Base64.NO_WRAP);
        } finally {
            // The finally block closes the stream even when readAll throws.
            in.close();
        }
    }

    /**
     * 隐藏身份证号中间部分
     *
     * @param idc 身份证号
     * @return 如 1101**********1234
     */
    public static String HideID(String idc) {
        // A null value or one shorter than 8 characters comes back unchanged. Exactly 8 characters
        // gives no asterisks.
        if (idc == null || idc.length() < 8) {
            return idc;
        }
        StringBuilder sb = new StringBuilder(idc.substring(0, 4));
        // The first 4 and last 4 characters stay visible. For an 18-character number the loop runs
        // from 4 to 13, adding 10 asterisks.
        for (int i = 4; i < idc.length() - 4; i++) {
            sb.append('*');
        }
        sb.append(idc.substring(idc.length() - 4));
        return sb.toString();
    }

    /**
     * WebView通用设置
     */
    public static void webSetting(Context context, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        // The cache folder sits under the app's external cache directory and is shared by every
        // WebView set up through this method.
        settings.setAppCachePath(context.getExternalCacheDir() + WEB_CACAHE);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDefaultTextEncodingName("utf-8");
    }

    /**
     * dp转px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values. For
        // example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so the result is 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * sp转px
     */
    public static int sp2px(Context context, float spValue) {
        // The same rounding as dip2px, but using scaledDensity, so the result follows the user's
        // font size setting as well as the screen density.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 列表删除第 position 行后，其后各行按行号保存的值随行前移（size：删除后的行数）
     */
    public static <T> void removeRow(SparseArray<T> values, int position, int size) {
        // Each slot from position up to size takes the value of the slot after it. A slot whose
        // successor is empty is removed. For example, values at 0..3 with row 1 deleted and size 3
        // become 0:v0, 1:v2, 2:v3, and slot 3 is removed.
        for (int i = position; i <= size; i++) {
            // SparseArray.get returns null for a missing key, so a gap in the rows clears slot i
            // instead of copying a null into it.
            if (values.get(i + 1) == null) {
                values.remove(i);
            } else {
                values.put(i, values.get(i + 1));
            }
        }
    }

    /**
     * 读取输入流的全部字节
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        // The loop reads 8 KB chunks until read returns -1. The stream is left open, so each
        // caller must close it.
        while ((len = in.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        return bos.toByteArray();
    }
}
