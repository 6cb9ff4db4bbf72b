package com.example.xunda.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.example.xunda.R;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class PreviewActivity extends BaseActivity {
    private PhotoView iv_preview;
    /**
     * Set from the intent in initData and read later by the long-press handler.
     */
    private String path;

    /**
     * Decodes the file in two passes: one reads only the dimensions, and one decodes pixels with a
     * power-of-two sample size so the longest side ends up near 1080.
     */
    private Bitmap getBitmap(String path) throws IOException {
        File f=new File(path);
        if (f == null) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        FileInputStream fi = new FileInputStream(f);
        BitmapFactory.decodeStream(fi, null, opts);
        fi.close();

        int dim=1080;
        // Example: a longest side of 4000 gives log(1080/4000)/log(0.5) ≈ 1.89, which rounds to 2,
        // so the size is 2^2 = 4 and the longest side is about 1000. A longest side of 1500 gives
        // ≈ 0.47, which rounds to 0, so the size is 1.
        int width = opts.outHeight > dim || opts.outWidth > dim ?
                (int) Math.pow(
                        2,
                        (int) Math.round(Math.log(dim
                                / (double) Math.max(opts.outHeight, opts.outWidth))
                                / Math.log(0.5))) : 1;

        BitmapFactory.Options opts_real = new BitmapFactory.Options();
        opts_real.inSampleSize = width;
        // A new stream is opened because the bounds pass has already read and closed the first
        // one.
        FileInputStream fi_real = new FileInputStream(f);
        Bitmap bmp_real = BitmapFactory.decodeStream(fi_real, null, opts_real);
        fi_real.close();
        return bmp_real;
    }

    private void initData(){
        path=getIntent().getStringExtra("preview_path");
        new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.mipmap.warning)
                .showImageOnFail(R.mipmap.warning)
                .cacheInMemory(true)
                .build();

        if(path.contains("http")){
            ImageLoader.getInstance().displayImage(path,iv_preview);
        }else{
            if(path.contains("file:///")) {
                ImageLoader.getInstance().displayImage(path, iv_preview);
            }
            else {
                ImageLoader.getInstance().displayImage("file://" + path, iv_preview);
            }
        }
    }

    private void initUI(){
        LinearLayout ll_title_go_back=(LinearLayout)findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tv_title_name=(TextView)findViewById(R.id.tv_title_name);
        tv_title_name.setText(R.string.preview);
        iv_preview=(PhotoView)findViewById(R.id.iv_preview);
        iv_preview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Only local paths are saved, since getBitmap reads from the file system.
                if(path!=null&&!path.contains("http")) {
                    saveFile(path.startsWith("file://") ? path.substring("file://".length()) : path);
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    /**
     * 文件保存到手机
     * @param path
     */
    private void saveFile(final String path) {
        AlertDialog.Builder builder = new AlertDialog.Builder(PreviewActivity.this);
        builder.setMessage(getResources().getString(R.string.upload_photo));
        builder.setTitle(R.string.Notes);
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // If getBitmap throws, the stack trace is printed and no toast appears. A
                    // false result also shows nothing.
                    if (saveImageToGallery(PreviewActivity.this, getBitmap(path))) {
                        Toast.makeText(PreviewActivity.this, getResources().getString(R.string.saved), Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    /**
     * 保存图片到手机
     * @param context
     * @param bmp
     * @return
     */
    private boolean saveImageToGallery(Context context, Bitmap bmp) {
        boolean result = false;
        if (bmp == null) {
            return result;
        }
        String Adddatapath=Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "safety";
        // 首先保存图片
        File appDir = new File(Adddatapath);
        if (!appDir.exists()) {
            // mkdir creates only the last directory level.
            appDir.mkdir();
        }
        // The millisecond timestamp name keeps repeated saves from overwriting each other.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Compresses at quality 60. Only this return value decides the method's result.
            boolean tt = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();
            // Besides the file written above, this also adds the image to the MediaStore gallery.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
            // 最后通知图库更新
            Uri uri = Uri.fromFile(file);
            context.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            if(tt){
                result = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // Must run before initData so iv_preview is set when displayImage is called.
        initUI();
        initData();
    }
}
