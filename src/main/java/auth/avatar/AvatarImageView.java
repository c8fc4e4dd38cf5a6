/*
 * Pan-and-pinch image view for cropping. setClipRect first scales the bitmap in imageMatrix so
 * that it covers clipRect. Touch events then translate or scale it relative to savedMatrix, and
 * settleImage snaps it back within minScale..maxScale and against the clip edges with a short
 * animation. The limits and clipRect come from setClipRect, so it must run after setImageBitmap;
 * until then minScale and maxScale stay 1. Every touch event is consumed without effect while
 * animating is true.
 */
package auth.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class AvatarImageView extends ImageView {

    public Bitmap bitmap;
    /**
     * Working matrix. The Matrix value indices used below are 0 for scale X, 2 for translate X, 4
     * for scale Y and 5 for translate Y.
     */
    public Matrix imageMatrix = new Matrix();
    /**
     * Baseline captured at the start of a gesture. Each move rebuilds imageMatrix from it, so
     * offsets are measured from the gesture start instead of accumulating.
     */
    public Matrix savedMatrix = new Matrix();
    /**
     * 0 means idle, 1 a one-finger drag, 2 a two-finger pinch.
     */
    public int touchMode = 0;
    public float offsetX;
    public float offsetY;
    public float maxScale = 1.0F;
    public float minScale = 1.0F;
    public boolean animating = false;
    public PointF downPoint = new PointF();
    /**
     * Pivot for pinch scaling and settle scaling, set on ACTION_POINTER_DOWN.
     */
    public PointF midPoint = new PointF();
    public float startDistance = 1.0F;
    /**
     * Last correction ratio computed by settleImage.
     */
    public float scaleFactor = 0.0F;

    /**
     * Set after every touch event that is not discarded during an animation.
     */
    public boolean touched = false;
    public Rect clipRect = new Rect();

    /**
     * Uses the larger of the two axis ratios so the bitmap leaves no gap on either side, and
     * splits the excess evenly. Example: a 600x600 clip and a 1200x800 bitmap give ratios 0.5 and
     * 0.75, so scale 0.75, size 900x600, offsetX = left - 150 and offsetY = top. Nothing changes
     * when no bitmap is set.
     */
    public void setClipRect(Rect clipRect) {
        this.clipRect = clipRect;
        if (this.bitmap != null) {
            float[] values = new float[9];
            this.imageMatrix.getValues(values);
            float scaleX = (float) this.clipRect.width() / this.bitmap.getWidth();
            float scaleY = (float) this.clipRect.height() / this.bitmap.getHeight();
            float scale = Math.max(scaleX, scaleY);
            this.offsetX = (clipRect.left - (scale * this.bitmap.getWidth() - clipRect.width()) / 2.0F);
            this.offsetY = (clipRect.top - (scale * this.bitmap.getHeight() - clipRect.height()) / 2.0F);
            values[2] = this.offsetX;
            values[5] = this.offsetY;
            values[4] = scale;
            values[0] = scale;
            this.imageMatrix.setValues(values);

            // Caps zoom so the scaled bitmap stays within 2048 px on both axes; for 1200x800 that
            // is min(1.707, 2.56) = 1.707.
            this.maxScale = Math.min(2048.0F / this.bitmap.getWidth(), 2048.0F / this.bitmap.getHeight());
            this.minScale = scale;
            // Keeps maxScale from falling below minScale. Example: a 640 clip and a 100x4000
            // bitmap give a cover scale of 6.4 but a cap of 0.512, so no zoom past the cover scale
            // is allowed.
            if (this.maxScale < this.minScale) {
                this.maxScale = this.minScale;
            }
            setImageMatrix(this.imageMatrix);
        }
    }

    public AvatarImageView(Context context) {
        super(context);

        // Runs before layout, when the view has no size, so clipRect starts empty until
        // setClipRect supplies the crop area.
        getDrawingRect(this.clipRect);
    }

    /**
     * Static entry used by ClearAnimationRunnable to settle the view again once its animation is
     * cleared.
     */
    public static void settle(AvatarImageView view) {
        view.settleImage();
    }

    /**
     * Stores the flag and returns the same value.
     */
    public static boolean setAnimating(AvatarImageView view, boolean animating) {
        view.animating = animating;
        return animating;
    }

    /**
     * Distance between the first two pointers, or 0 with fewer than two. Pointers at (0,0) and
     * (30,40) give 50.
     */
    public final float spacing(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0.0F;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Consumes and ignores all input while a settle animation runs.
        if (this.animating) {
            return true;
        }
        // Masks out the pointer index.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            // Picks up the matrix the view currently shows and makes it the baseline for the drag.
            this.imageMatrix.set(getImageMatrix());
            this.savedMatrix.set(this.imageMatrix);
            this.downPoint.set(event.getX(), event.getY());
            this.touchMode = 1;
            break;
        case MotionEvent.ACTION_UP:
            // Lifting the last finger snaps the image back into bounds.
            settleImage();
            this.touchMode = 0;
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            this.startDistance = spacing(event);
            // A pinch starts only when the fingers are more than 10 px apart; otherwise the mode
            // and baseline stay unchanged.
            if (this.startDistance > 10.0F) {
                this.savedMatrix.set(this.imageMatrix);
                // The pivot is not the fingers' midpoint. On each axis it divides the clip rect in
                // the same ratio as the image overhangs it, so scaling about it changes both
                // overhangs in proportion and they reach zero together. Example: a clip from 0 to
                // 600 with overhangs of 100 left and 300 right gives x = 600 * 100 / 400 = 150.
                // Overhangs are floored at 1 so the ratio stays defined when an edge is flush or
                // inside.
                PointF center = this.midPoint;
                // Without a bitmap, the previous midPoint is reused.
                if (this.bitmap != null) {
                    float[] values = new float[9];
                    this.imageMatrix.getValues(values);
                    float offsetX = values[2];
                    float offsetY = values[5];
                    float scale = values[0];
                    float width = this.bitmap.getWidth();
                    float height = this.bitmap.getHeight();
                    float realWidth = width * scale;
                    float realHeight = height * scale;
                    float offsetXLeft = this.clipRect.left - offsetX;
                    if (offsetXLeft <= 1.0F) {
                        offsetXLeft = 1.0F;
                    }
                    float offsetXRight = offsetX + realWidth - this.clipRect.right;
                    if (offsetXRight <= 1.0F) {
                        offsetXRight = 1.0F;
                    }
                    float offsetXTotal = offsetXLeft + offsetXRight;
                    float postOffsetX = this.clipRect.width() * offsetXLeft / offsetXTotal + this.clipRect.left;
                    float offsetYTop = this.clipRect.top - offsetY;
                    float offsetYBottom = offsetY + realHeight - this.clipRect.bottom;
                    if (offsetYTop <= 1.0F) {
                        offsetYTop = 1.0F;
                    }
                    if (offsetYBottom <= 1.0F) {
                        offsetYBottom = 1.0F;
                    }
                    float offsetYTotal = offsetYTop + offsetYBottom;
                    float postOffsetY = this.clipRect.height() * offsetYTop / offsetYTotal + this.clipRect.top;
                    center.set(postOffsetX, postOffsetY);
                }
                this.touchMode = 2;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (this.touchMode == 1) {
                // Rebuilds from the baseline and applies the whole offset since ACTION_DOWN.
                this.imageMatrix.set(this.savedMatrix);
                float moveX = event.getX() - this.downPoint.x;
                float moveY = event.getY() - this.downPoint.y;
                this.imageMatrix.postTranslate(moveX, moveY);
                setImageMatrix(this.imageMatrix);
            } else if (this.touchMode == 2) {
                this.imageMatrix.set(this.imageMatrix);
                float distance = spacing(event);
                // Below 10 px the previous scale is kept, since a near-zero spacing would shrink
                // the image to almost nothing.
                if (distance > 10.0F) {
                    this.imageMatrix.set(this.savedMatrix);
                    // Scale is relative to the pinch start: a spacing of 200 from a start of 100
                    // doubles the baseline size about midPoint.
                    float scale = distance / this.startDistance;
                    this.imageMatrix.postScale(scale, scale, this.midPoint.x, this.midPoint.y);
                }
                setImageMatrix(this.imageMatrix);
            }
            break;
        case MotionEvent.ACTION_POINTER_UP:
            // Lifting one of two fingers ends the pinch and settles. The remaining finger does not
            // drag until a new ACTION_DOWN.
            settleImage();
            this.touchMode = 0;
        }

        this.touched = true;
        return true;
    }

    /**
     * Corrects one of three cases: scale above maxScale, scale below minScale, or a scale in range
     * whose edges leave a gap inside clipRect. The correction is written into imageMatrix at once,
     * and an animation makes the view appear to move from the old state to the new one.
     */
    public final void settleImage() {
        if (this.bitmap == null) {
            return;
        }
        float viewWidth = this.clipRect.width();
        float viewHeight = this.clipRect.height();
        float[] values = new float[9];
        this.imageMatrix.getValues(values);
        float offsetX = values[2];
        float offsetY = values[5];
        float scale = values[0];
        Animation animation = null;
        if (scale > this.maxScale) {
            // Example: scale 3.4 with maxScale 1.7 gives factor 0.5. The matrix is set to the
            // allowed size, and the animation starts at 1 / 0.5 = 2 so the view visibly shrinks
            // from its old size.
            this.scaleFactor = (this.maxScale / scale);
            this.imageMatrix.postScale(this.scaleFactor, this.scaleFactor, this.midPoint.x, this.midPoint.y);
            setImageMatrix(this.imageMatrix);
            animation = new ScaleAnimation(1.0F / this.scaleFactor, 1.0F, 1.0F / this.scaleFactor, 1.0F, this.midPoint.x,
                    this.midPoint.y);
        } else if (scale < this.minScale) {
            // Example: scale 0.5 with minScale 0.75 gives factor 1.5 and an animation from 1 to
            // 1.5 about midPoint.
            this.scaleFactor = (this.minScale / scale);
            this.imageMatrix.postScale(this.scaleFactor, this.scaleFactor, this.midPoint.x, this.midPoint.y);
            animation = new ScaleAnimation(1.0F, this.scaleFactor, 1.0F, this.scaleFactor, this.midPoint.x,
                    this.midPoint.y);
        } else {
            float realWidth = this.bitmap.getWidth() * scale;
            float realHeight = this.bitmap.getHeight() * scale;
            boolean needChanged = false;
            // Positive values mean the image extends past the clip's left or top edge; negative
            // values mean a gap there.
            float offsetXLeft = this.clipRect.left - offsetX;
            float offsetYTop = this.clipRect.top - offsetY;
            if (offsetXLeft < 0.0F) {
                offsetX = this.clipRect.left;
                needChanged = true;
            }
            if (offsetYTop < 0.0F) {
                offsetY = this.clipRect.top;
                needChanged = true;
            }
            // The image's right edge would lie inside the clip, so the image is shifted until its
            // right edge meets clip.right; the bottom check works the same way. Example: a clip
            // from 0 to 600, width 900 and offsetX -400 give 900 - 400 = 500 < 600, so offsetX
            // becomes -300.
            if (realWidth - offsetXLeft < viewWidth) {
                offsetX = this.clipRect.left - (realWidth - viewWidth);
                needChanged = true;
            }
            if (realHeight - offsetYTop < viewHeight) {
                offsetY = this.clipRect.top - (realHeight - viewHeight);
                needChanged = true;
            }
            if (needChanged) {
                // The animation starts displaced by the old offset minus the new one and slides to
                // zero, so the image appears to glide from where the gesture left it.
                float moveX = values[2] - offsetX;
                float moveY = values[5] - offsetY;
                values[2] = offsetX;
                values[5] = offsetY;
                this.imageMatrix.setValues(values);
                setImageMatrix(this.imageMatrix);
                animation = new TranslateAnimation(moveX, 0.0F, moveY, 0.0F);
            } else {
                setImageMatrix(this.imageMatrix);
            }
        }
        if (animation != null) {
            // Blocks touch input until animating is reset; the animation lasts 300 ms.
            this.animating = true;
            animation.setDuration(300L);
            startAnimation(animation);
            new Thread(new ZoomAnimTask(this)).start();
        }
    }

    /**
     * Keeps the bitmap so setClipRect, the pinch pivot and settleImage can use its size. Passing
     * null clears it, and those bitmap-dependent steps are then skipped.
     */
    public void setImageBitmap(Bitmap b) {
        super.setImageBitmap(b);
        this.bitmap = b;
        if (b != null) {
            this.bitmap = b;
        }
    }
}
