/*
 * Overlay that dims everything outside a centered square crop area and outlines the square in
 * white. The square is computed once from the measured size and cached for later reads.
 */
package auth.avatar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class CropOverlayView extends View {

    public Paint paint = new Paint();
    public Rect cropRect;

    public CropOverlayView(Context context) {
        super(context);
    }

    /**
     * The side is min(height - 140, width, 640). Example: 720x1280 gives 640, placed at (40, 320).
     * It is cached on the first call, so that call must come after measurement, and later size
     * changes are not reflected.
     */
    public Rect getCropRect() {
        if (cropRect == null) {
            cropRect = new Rect();
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();
            int offset = Math.min(Math.min(h - 60 - 80, w), 640);
            int x = (w - offset) / 2;
            int y = (h - offset) / 2;
            cropRect.set(x, y, x + offset, y + offset);
        }
        return cropRect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect cropRect = getCropRect();
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(100, 0, 0, 0));
        // Four bands above, below, left and right of the square cover the outside area with a
        // translucent black fill.
        canvas.drawRect(0, 0, w, cropRect.top, paint);
        canvas.drawRect(0, cropRect.bottom, w, h, paint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, paint);
        canvas.drawRect(cropRect.right, cropRect.top, w, cropRect.bottom, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        canvas.drawRect(cropRect.left, cropRect.top, cropRect.right - 1, cropRect.bottom, paint);
    }
}
