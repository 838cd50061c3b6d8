package com.daldalia.mapp.widget.qrcodescan.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.daldalia.mapp.widget.qrcodescan.core.ViewFinderView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 扫码：ViewFinderView 下面是相机预览；每一帧用 zxing 解码，直到识别出码，交给 ResultHandler（预览停止；
 * startCamera 重新扫描）。没有相机时只显示扫描框，不会有结果。
 */
public class ZXingScannerView extends FrameLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {
    private static final Logger logger = LoggerFactory.getLogger(ZXingScannerView.class);

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private final ViewFinderView viewFinderView;
    private final MultiFormatReader reader = new MultiFormatReader();
    private ResultHandler resultHandler;
    private Camera camera;
    private SurfaceView preview;

    public ZXingScannerView(Context context) {
        this(context, null);
    }

    public ZXingScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewFinderView = new ViewFinderView(context);
        addView(viewFinderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera() {
        // Stopping first releases any earlier camera and preview, so calling startCamera again
        // does not open a second one.
        stopCamera();
        try {
            if (Camera.getNumberOfCameras() == 0) {
                logger.debug("no camera");
                return;
            }
            // Camera.open() returns null when there is no back-facing camera; the null check below
            // handles it.
            camera = Camera.open();
        } catch (RuntimeException e) {
            logger.error("ERROR: camera not available", e);
            camera = null;
        }
        if (camera == null) {
            return;
        }
        preview = new SurfaceView(getContext());
        // The preview starts in surfaceCreated, once the surface exists.
        preview.getHolder().addCallback(this);
        // Index 0 puts the preview under viewFinderView so the frame draws on top.
        addView(preview, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void stopCamera() {
        if (camera != null) {
            // The frame callback is cleared before release so no frame arrives for a released
            // camera.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (preview != null) {
            removeView(preview);
            preview = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(90);
            camera.startPreview();
            // A one-shot callback delivers a single frame. onPreviewFrame re-arms it, so only one
            // frame is decoded at a time.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            logger.error("ERROR: camera preview", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera stays open here; only stopCamera releases it.
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // A null field means stopCamera ran after this frame was queued.
        if (this.camera == null || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        Result result = null;
        try {
            // The first width × height bytes, the luminance plane of the frame, are read at full
            // size. IllegalArgumentException covers data that does not fit those sizes.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                    0, 0, size.width, size.height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            // 本帧无码
        } finally {
            // The reader is reset after every attempt, found or not, so no state carries into the
            // next frame.
            reader.reset();
        }
        if (result == null) {
            // No code was found, so the callback is re-armed for the next frame.
            camera.setOneShotPreviewCallback(this);
            return;
        }
        // After a result, the preview stays stopped with no callback. Scanning resumes only
        // through startCamera.
        camera.stopPreview();
        if (resultHandler != null) {
            resultHandler.handleResult(result);
        }
    }
}
