/*
 * Scans QR codes from live camera preview frames and shows the decoded text. The camera is opened
 * in onResume and released in onPause, while the preview surface arrives separately through
 * SurfaceHolder callbacks. Preview starts from whichever of onResume or surfaceCreated runs
 * second, once both the camera and the holder exist. Each frame goes to ZXing's QRCodeReader until
 * one decodes; after that the decoded flag makes every later frame be skipped.
 */
package com.example.xunda.zxing;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xunda.R;
import com.example.xunda.activity.BaseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫：从相机预览帧中识别二维码并显示内容
 */
public class CaptureActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {
    private Camera camera;
    private SurfaceHolder holder;
    private TextView tv_result; // 识别结果
    private QRCodeReader reader = new QRCodeReader();
    /**
     * TRY_HARDER tells ZXing to spend more time per frame in exchange for accuracy.
     */
    private Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    /**
     * In the shown code this flag is never reset, so each instance of this activity shows at most
     * one result.
     */
    private boolean decoded = false; // 已识别

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        initUI();
    }

    private void initUI() {
        LinearLayout ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText(R.string.scan);
        tv_result = (TextView) findViewById(R.id.tv_result);
        SurfaceView sv_preview = (SurfaceView) findViewById(R.id.sv_preview);
        sv_preview.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Any failure here, such as the camera being held by another app, shows camera_error,
            // and camera is left null when open() did not succeed.
            camera = Camera.open();
            camera.setPreviewCallback(this);
            // If the surface already exists, preview starts here; otherwise surfaceCreated starts
            // it.
            if (holder != null) {
                startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.camera_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is cleared before release so that no frame arrives for a camera that
            // has been released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        try {
            // A failure here is only logged, which leaves the screen with no preview and no
            // frames.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Dropping the holder makes the next onResume wait for surfaceCreated before starting
        // preview.
        holder = null;
    }

    /**
     * 预览帧（YUV）中识别二维码
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (decoded || data == null) {
            return;
        }
        // Preview frames use NV21 by default, whose first width*height bytes are the Y plane. The
        // source reads that luminance over the full frame with no crop and no mirroring; for
        // example, a 640x480 frame uses its first 307200 bytes.
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            // The camera was opened on the main thread, so frames are delivered on its looper;
            // setting the text view here therefore runs on the UI thread.
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            decoded = true;
            tv_result.setText(result.getText());
        } catch (ReaderException e) {
            // 本帧未识别到二维码，继续下一帧
        } finally {
            // The reader is reset after every attempt, whether it succeeded or not.
            reader.reset();
        }
    }
}
