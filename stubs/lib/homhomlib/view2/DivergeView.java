// Stand-in for DivergeView (lib.homhomlib.view2): each startDiverges(tag) sends the provider's bitmap for tag floating from the bottom centre to the end point, fading out.
package lib.homhomlib.view2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DivergeView extends View {
    public interface DivergeViewProvider {
        Bitmap getBitmap(Object obj);
    }

    private static final long DURATION = 2000;
    private final List<Object[]> mItems = new ArrayList<>(); // {Bitmap, Long startTime}
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PointF mEndPoint;
    private DivergeViewProvider mProvider;

    public DivergeView(Context context) {
        this(context, null);
    }

    public DivergeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEndPoint(PointF point) {
        mEndPoint = point;
    }

    public void setDivergeViewProvider(DivergeViewProvider provider) {
        mProvider = provider;
    }

    public void startDiverges(Object obj) {
        if (mProvider == null) return;
        Bitmap bitmap = mProvider.getBitmap(obj);
        if (bitmap == null) return;
        mItems.add(new Object[]{bitmap, SystemClock.uptimeMillis()});
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        PointF end = mEndPoint != null ? mEndPoint : new PointF(getWidth() / 2f, 0);
        for (Iterator<Object[]> it = mItems.iterator(); it.hasNext(); ) {
            Object[] item = it.next();
            Bitmap b = (Bitmap) item[0];
            float t = (now - (Long) item[1]) / (float) DURATION;
            if (t >= 1) {
                it.remove();
                continue;
            }
            // Moves in a straight line, whereas the library sends each bitmap along a randomised
            // curve.
            float x = getWidth() / 2f + (end.x - getWidth() / 2f) * t - b.getWidth() / 2f;
            float y = getHeight() - b.getHeight() + (end.y - getHeight() + b.getHeight()) * t;
            mPaint.setAlpha((int) (255 * (1 - t)));
            canvas.drawBitmap(b, x, y, mPaint);
        }
        if (!mItems.isEmpty()) postInvalidateOnAnimation();
    }
}
