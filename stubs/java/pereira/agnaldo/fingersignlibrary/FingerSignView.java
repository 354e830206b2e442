// STAND-IN: this is not the signature-pad library. It replaces the signature view that
// RapportoActivity shows for the customer's signature, which cannot be had here. It holds only the
// members the app calls: a View that draws the strokes touched on it, drawClear() to wipe them and
// getSignAsBitmap() to hand them over as a Bitmap (null while nothing has been drawn).
package pereira.agnaldo.fingersignlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class FingerSignView extends View {

    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean hasStrokes;

    public FingerSignView(Context context) {
        this(context, null);
    }

    public FingerSignView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FingerSignView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                // a tap alone leaves a dot
                path.lineTo(x + 0.1f, y + 0.1f);
                hasStrokes = true;
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    path.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                performClick();
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    /** Wipes every stroke. */
    public void drawClear() {
        path.reset();
        hasStrokes = false;
        invalidate();
    }

    /** The strokes drawn so far on a white background, the size of the view; null if none. */
    public Bitmap getSignAsBitmap() {
        if (!hasStrokes) {
            return null;
        }
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            // not laid out: take the strokes' own extent
            RectF bounds = new RectF();
            path.computeBounds(bounds, true);
            float margin = paint.getStrokeWidth();
            w = Math.max(1, (int) Math.ceil(bounds.right + margin));
            h = Math.max(1, (int) Math.ceil(bounds.bottom + margin));
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(path, paint);
        return bitmap;
    }
}
