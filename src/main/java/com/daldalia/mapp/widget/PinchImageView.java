package com.daldalia.mapp.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放图片：图片先按控件大小适配；双指缩放（1 到 4 倍），单指移动放大后的图片，双击在 1 倍和 2 倍之间切换，
 * 单击算作点击。
 */
public class PinchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    /**
     * baseMatrix fits the drawable into the view, and outerMatrix holds the user's zoom and pan in
     * view coordinates. drawMatrix is base followed by outer, and it is the one set on the view.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix outerMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setImageMatrix only takes effect with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Anything above 1.01 counts as zoomed, allowing for float drift after scaling
                // back to 1. Double tap either resets to the fitted image or zooms to 2× at the
                // tap point.
                if (currentScale() > 1.01f) {
                    outerMatrix.reset();
                    apply();
                } else {
                    zoom(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (currentScale() > 1.01f) {
                    // The scroll distance is the previous position minus the current one, so it is
                    // negated to move the image with the finger.
                    outerMatrix.postTranslate(-distanceX, -distanceY);
                    apply();
                }
                return true;
            }
        });
    }

    private float currentScale() {
        float[] values = new float[9];
        outerMatrix.getValues(values);
        // outerMatrix only ever gets uniform scales and translations, so MSCALE_X is the zoom
        // level.
        return values[Matrix.MSCALE_X];
    }

    private void zoom(float factor, float focusX, float focusY) {
        float scale = currentScale();
        // The target scale is clamped to 1–4 and applied as target / current. For example, at 3× a
        // factor of 2 gives a target of 4, so it scales by 4/3.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        // Scaling about the focus point keeps the spot under the fingers fixed.
        outerMatrix.postScale(target / scale, target / scale, focusX, focusY);
        apply();
    }

    /**
     * Keeps the zoomed image over the view: no empty border while it is larger than the view,
     * centred while it is smaller.
     */
    private void apply() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(outerMatrix);
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        // An image narrower than the view is centred. A wider one is shifted so no gap shows at
        // either edge. Example: view 1000 wide, image 600 wide at left 100 gives dx = 200 − 100 =
        // 100.
        if (rect.width() <= getWidth()) {
            dx = (getWidth() - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        // The same shift goes into outerMatrix, so the next gesture starts from the corrected
        // position.
        outerMatrix.postTranslate(dx, dy);
        drawMatrix.postTranslate(dx, dy);
        setImageMatrix(drawMatrix);
    }

    private void fit() {
        // setImageDrawable can run inside the ImageView constructor, before this class's field
        // initialisers, so baseMatrix may still be null.
        if (baseMatrix == null) {
            return;
        }
        Drawable drawable = getDrawable();
        // A new image or a new size drops any zoom and pan.
        baseMatrix.reset();
        outerMatrix.reset();
        // Before layout, or with an image that has no intrinsic size, baseMatrix stays the
        // identity. onSizeChanged fits again once the view is sized.
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(baseMatrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed, the parent is asked not to intercept, so a drag pans the image instead of,
        // for example, paging.
        if (currentScale() > 1.01f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Always returning true keeps the whole gesture coming to the detectors.
        return true;
    }
}
