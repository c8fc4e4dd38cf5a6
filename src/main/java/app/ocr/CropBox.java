package app.ocr;

import android.graphics.Point;
import android.graphics.RectF;

import com.lorritor.phototranslatejun.CropImageActivity;

/**
 * The crop rectangle of CropImageView, in view pixels, inside the bounds of the shown picture.
 * Its left x is kept in {@code bottom} (the name CropImageView uses), its top y in {@code top};
 * {@code lineWidth} is the drag state: 1 idle, bits 2/4/8/16 the grabbed left/right/top/bottom
 * edges, 32 the whole box moving.
 */
public class CropBox {

    public int lineWidth = 1;
    public CropImageActivity.CropConfig options;
    public RectF bounds;

    public float bottom;
    public float top;
    public float width;
    public float height;

    /**
     * Starts as large as the options allow, centred in the bounds: the fixed output size if one is
     * set, else the largest box of the aspect ratio (or the whole bounds with none), no larger than
     * the maximum size.
     */
    public CropBox(RectF bounds, CropImageActivity.CropConfig options) {
        this.bounds = bounds;
        this.options = options;

        float w = bounds.width();
        float h = bounds.height();
        // A fixed output size overrides both the maximum size and the aspect ratio, and applies
        // only when width and height are both non-zero. Example: bounds 800x600 with output
        // 300x200 gives a 300x200 box at left 250, top 200.
        if (options.outputWidth != 0 && options.outputHeight != 0) {
            w = Math.min(w, options.outputWidth);
            h = Math.min(h, options.outputHeight);
        } else {
            // A maximum of 0 or less means that side has no limit.
            if (options.maxWidth > 0) {
                w = Math.min(w, options.maxWidth);
            }
            if (options.maxHeight > 0) {
                h = Math.min(h, options.maxHeight);
            }
            if (options.aspectX != 0 && options.aspectY != 0) {
                // Example: bounds 800x600 with an aspect of 1:1 gives 800/600 > 1, so w becomes
                // 600 and the box is 600x600.
                float aspect = options.aspectX / (float) options.aspectY;
                // Only the side that is too long is trimmed, so the box keeps the largest size the
                // ratio allows.
                if (w / h > aspect) {
                    w = h * aspect;
                } else {
                    h = w / aspect;
                }
            }
        }
        width = w;
        height = h;
        // Example: bounds starting at x 0 with width 800 and a 600-wide box give a left x of 100.
        bottom = bounds.left + (bounds.width() - w) / 2;
        top = bounds.top + (bounds.height() - h) / 2;
    }

    public RectF getRectF() {
        return new RectF(bottom, top, getRight(), getBottom());
    }

    public float getRight() {
        return bottom + width;
    }

    public float getBottom() {
        return top + height;
    }

    /**
     * The parts of the bounds outside the box: above, below, left of and right of it.
     */
    public RectF[] getOutsideRects() {
        // The four strips don't overlap: the top and bottom strips span the full width, while the
        // left and right strips only cover the box's height.
        return new RectF[]{
                new RectF(bounds.left, bounds.top, bounds.right, top),
                new RectF(bounds.left, getBottom(), bounds.right, bounds.bottom),
                new RectF(bounds.left, top, bottom, getBottom()),
                new RectF(getRight(), top, bounds.right, getBottom())
        };
    }

    /**
     * The midpoints of the left, top, right and bottom edges.
     */
    public Point[] getEdgeMidpoints() {
        // The int casts cut the midpoints to whole pixels.
        int midX = (int) (bottom + width / 2);
        int midY = (int) (top + height / 2);
        return new Point[]{
                new Point((int) bottom, midY),
                new Point(midX, (int) top),
                new Point((int) getRight(), midY),
                new Point(midX, (int) getBottom())
        };
    }

    /**
     * Where the edges may go: the bounds, narrowed so that the box can't grow past the maximum
     * size from its opposite edges.
     */
    public RectF getClampedRect() {
        RectF rect = new RectF(bounds);
        // Example: with the box's left at 100, its right at 400 and maxWidth 500, left may go no
        // lower than -100 (or the bounds, if tighter) and right no higher than 600.
        if (options.maxWidth > 0) {
            rect.left = Math.max(rect.left, getRight() - options.maxWidth);
            rect.right = Math.min(rect.right, bottom + options.maxWidth);
        }
        if (options.maxHeight > 0) {
            rect.top = Math.max(rect.top, getBottom() - options.maxHeight);
            rect.bottom = Math.min(rect.bottom, top + options.maxHeight);
        }
        return rect;
    }
}
