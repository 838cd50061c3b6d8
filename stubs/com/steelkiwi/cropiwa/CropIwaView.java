// Stand-in for CropIwa's CropIwaView (com.steelkiwi.cropiwa): shows an image with a centred frame of the set aspect ratio; crop() writes that region as PNG.
package com.steelkiwi.cropiwa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.steelkiwi.cropiwa.config.CropIwaImageViewConfig;
import com.steelkiwi.cropiwa.config.CropIwaOverlayConfig;
import com.steelkiwi.cropiwa.config.CropIwaSaveConfig;

import java.io.InputStream;
import java.io.OutputStream;

public class CropIwaView extends View {
    public interface CropSaveCompleteListener {
        void onCroppedRegionSaved(Uri bitmapUri);
    }

    public interface ErrorListener {
        void onError(Throwable e);
    }

    private final CropIwaImageViewConfig imageConfig = new CropIwaImageViewConfig();
    private final CropIwaOverlayConfig overlayConfig = new CropIwaOverlayConfig();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private CropSaveCompleteListener saveCompleteListener;
    private ErrorListener errorListener;

    public CropIwaView(Context context) {
        this(context, null);
    }

    public CropIwaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropIwaImageViewConfig configureImage() {
        return imageConfig;
    }

    public CropIwaOverlayConfig configureOverlay() {
        return overlayConfig;
    }

    public void setCropSaveCompleteListener(CropSaveCompleteListener listener) {
        saveCompleteListener = listener;
    }

    public void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    public void setImageUri(Uri uri) {
        try (InputStream in = "file".equals(uri.getScheme()) || uri.getScheme() == null
                ? new java.io.FileInputStream(uri.getPath()) : getContext().getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) throw new IllegalArgumentException("cannot decode " + uri);
            invalidate();
        } catch (Exception e) {
            if (errorListener != null) errorListener.onError(e);
        }
    }

    // largest centred rect of the aspect ratio inside w x h
    private RectF frame(float w, float h) {
        AspectRatio r = overlayConfig.getAspectRatio();
        float ratio = (float) r.getWidth() / r.getHeight();
        float fw = Math.min(w, h * ratio), fh = fw / ratio;
        return new RectF((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
    }

    /**
     * Runs on the calling thread and always writes PNG at quality 100; CropIwa crops in a
     * background task with the save config's format and quality.
     */
    public void crop(CropIwaSaveConfig config) {
        try {
            if (bitmap == null) throw new IllegalStateException("no image");
            RectF f = frame(bitmap.getWidth(), bitmap.getHeight());
            Bitmap cropped = Bitmap.createBitmap(bitmap, (int) f.left, (int) f.top, Math.max(1, (int) f.width()), Math.max(1, (int) f.height()));
            Uri dst = config.getDstUri();
            try (OutputStream out = "file".equals(dst.getScheme())
                    ? new java.io.FileOutputStream(dst.getPath()) : getContext().getContentResolver().openOutputStream(dst)) {
                cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            if (saveCompleteListener != null) saveCompleteListener.onCroppedRegionSaved(dst);
        } catch (Exception e) {
            if (errorListener != null) errorListener.onError(e);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        if (bitmap == null) return;
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
        float left = (getWidth() - w) / 2, top = (getHeight() - h) / 2;
        canvas.drawBitmap(bitmap, null, new RectF(left, top, left + w, top + h), null);
        // The frame is fixed at the centre and cannot be moved or resized by touch, unlike in
        // CropIwa.
        RectF f = frame(w, h);
        f.offset(left, top);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        canvas.drawRect(f, paint);
    }
}
