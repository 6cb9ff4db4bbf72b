/*
 * Runs camera capture and gallery picking for either an Activity or a support Fragment and hands
 * the resulting image File to a listener. The host must forward its onActivityResult and
 * onRequestPermissionsResult calls here. startTakeWayByCarema asks for CAMERA first when needed,
 * and the granted path continues in onRequestPermissionsResult by opening the camera. Camera
 * output goes to a timestamped JPEG in the app's external Pictures directory and is kept in
 * mCameraFile between the launch and the result. Gallery content URIs are copied into the same
 * directory, and failures reach the listener as ERROR_PERMISSION or ERROR_CANCEL.
 */
package com.example.xunda.uitls;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍照 / 从相册选取图片
 * 使用：new TakePictureManager(activity 或 fragment)，startTakeWayByCarema() 或 startTakeWayByAlbum()，
 * 并在宿主的 onActivityResult、onRequestPermissionsResult 中转调 attachToActivityForResult、onRequestPermissionsResult。
 */
public class TakePictureManager {

    /** FileProvider 的 authority（与清单中的 provider 一致） */
    public static final String AUTHORITY = "com.example.xunda.fileprovider";

    /** 错误码：权限被拒绝 */
    public static final int ERROR_PERMISSION = 1;
    /** 错误码：取消或未取得图片 */
    public static final int ERROR_CANCEL = 2;

    /**
     * These request codes separate this helper's results from the host's own, because both result
     * handlers return at once for any other code.
     */
    private static final int CODE_CAMERA = 0x1101;
    private static final int CODE_ALBUM = 0x1102;
    private static final int CODE_PERMISSION = 0x61;

    /**
     * Only one of mActivity or mFragment is set, depending on the constructor; getContext and
     * startActivityForResult use the Fragment when it is present.
     */
    private Activity mActivity;
    private Fragment mFragment;
    private takePictureCallBackListener mListener;
    /** 拍照输出文件 */
    private File mCameraFile;

    public TakePictureManager(Activity activity) {
        mActivity = activity;
    }

    public TakePictureManager(Fragment fragment) {
        mFragment = fragment;
    }

    /**
     * 设置结果回调
     */
    public void setTakePictureCallBackListener(takePictureCallBackListener listener) {
        mListener = listener;
    }

    /**
     * 拍照（没有相机权限时先申请）
     */
    public void startTakeWayByCarema() {
        // When permission is missing this method returns without opening the camera; the camera
        // opens only after the host forwards the permission result to onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = new String[]{Manifest.permission.CAMERA};
            if (mFragment != null) {
                // Fragment.requestPermissions delivers the result to the Fragment's own
                // onRequestPermissionsResult, so that is the callback the host must forward.
                mFragment.requestPermissions(permissions, CODE_PERMISSION);
            } else {
                ActivityCompat.requestPermissions(mActivity, permissions, CODE_PERMISSION);
            }
            return;
        }
        openCamera();
    }

    /**
     * 从相册选取
     */
    public void startTakeWayByAlbum() {
        // Gallery picking checks no permission here; its result comes back under CODE_ALBUM.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, CODE_ALBUM);
    }

    /**
     * 启动相机，照片保存到 generateFile() 目录
     */
    private void openCamera() {
        Context context = getContext();
        File dir = new File(generateFile(context));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is the current time in milliseconds. The field is kept because a camera given
        // EXTRA_OUTPUT returns no image data, so the result handler can find the photo only
        // through this file.
        mCameraFile = new File(dir, System.currentTimeMillis() + ".jpg");
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, AUTHORITY, mCameraFile);
        } else {
            uri = Uri.fromFile(mCameraFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant flags let the camera app write through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, CODE_CAMERA);
    }

    /**
     * 处理拍照或相册返回的结果，在宿主的 onActivityResult 中调用
     */
    public void attachToActivityForResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are left to the host.
        if (requestCode != CODE_CAMERA && requestCode != CODE_ALBUM) {
            return;
        }
        File file = null;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CODE_CAMERA) {
                // Success is judged by the output file existing, since the returned Intent carries
                // no image for an EXTRA_OUTPUT capture.
                if (mCameraFile != null && mCameraFile.exists()) {
                    file = mCameraFile;
                }
            } else if (data != null && data.getData() != null) {
                file = getAlbumFile(data.getData());
            }
        }
        // With no listener set, the result is dropped at this point.
        if (mListener == null) {
            return;
        }
        if (file != null) {
            mListener.successful(false, file, Uri.fromFile(file));
        } else {
            // Removes the capture target after a cancel or failure so aborted shots do not pile up
            // in the pictures directory.
            if (requestCode == CODE_CAMERA && mCameraFile != null) {
                mCameraFile.delete();
            }
            // A cancel passes an empty denied-permission list.
            mListener.failed(ERROR_CANCEL, new ArrayList<String>());
        }
    }

    /**
     * 权限申请结果，在宿主的 onRequestPermissionsResult 中调用
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != CODE_PERMISSION) {
            return;
        }
        List<String> deniedPermissions = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A missing grant result counts as denied; for example, permissions [CAMERA] with an
            // empty grantResults array, as Android gives when the request is interrupted, reports
            // CAMERA as denied with ERROR_PERMISSION.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions[i]);
            }
        }
        if (deniedPermissions.isEmpty()) {
            // When every permission is granted the camera opens, completing the flow started in
            // startTakeWayByCarema; an empty permissions array also ends here.
            openCamera();
        } else if (mListener != null) {
            mListener.failed(ERROR_PERMISSION, deniedPermissions);
        }
    }

    /**
     * 相册图片对应的文件：file:// 直接使用，content:// 复制到照片目录
     */
    private File getAlbumFile(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            return file.exists() ? file : null;
        }
        Context context = getContext();
        File dir = new File(generateFile(context));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A content URI can't be treated as a path, so its stream is copied into a new timestamped
        // file in the pictures directory.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            // A null stream from the resolver gives null, which is reported as a cancel.
            if (in == null) {
                return null;
            }
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
            return file;
        } catch (Exception e) {
            // Any exception removes the partial copy and returns null.
            e.printStackTrace();
            file.delete();
            return null;
        }
    }

    /**
     * This context serves the permission check, FileProvider and content resolver: the Fragment's
     * host Activity or the Activity given.
     */
    private Context getContext() {
        return mFragment != null ? mFragment.getActivity() : mActivity;
    }

    private void startActivityForResult(Intent intent, int requestCode) {
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, requestCode);
        } else {
            mActivity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 照片保存目录
     *
     * @param context 上下文
     * @return 目录路径，外部存储不可用时返回null
     */
    public static String generateFile(Context context) {
        // getExternalFilesDir returns an app-specific directory that is removed on uninstall, or
        // null when external storage is not available.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            return null;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /**
     * 取得图片文件在媒体库中的 content Uri，媒体库中没有时返回文件 Uri
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // Looks up the MediaStore image row whose DATA column equals the file's absolute path.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                }
            } finally {
                // The cursor is closed in finally, so it is also closed when the method returns
                // from inside the try.
                cursor.close();
            }
        }
        return Uri.fromFile(imageFile);
    }

    /**
     * 拍照 / 选图结果回调
     */
    public interface takePictureCallBackListener {

        /**
         * 成功
         *
         * @param isCrop  是否裁剪过（不裁剪，始终为false）
         * @param outFile 图片文件
         * @param uri     图片文件的 Uri（file://）
         */
        void successful(boolean isCrop, File outFile, Uri uri);

        /**
         * 失败
         *
         * @param errorCode         错误码：ERROR_PERMISSION / ERROR_CANCEL
         * @param deniedPermissions 被拒绝的权限
         */
        void failed(int errorCode, List<String> deniedPermissions);
    }
}
