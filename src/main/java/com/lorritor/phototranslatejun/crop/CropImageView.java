/*
 * Lets the user pick a rectangular crop over a bitmap that is shown rotated and scaled to fit the
 * view, then renders that crop as a new bitmap. setBitmapAndConfig stores the config and the
 * original bitmap and sets needsLayout. The next onDraw then computes displayScale and the matrix,
 * and builds cropRegion in view pixels from the display bounds and the scaled config. onTouchEvent
 * turns single-pointer events into onPointerDown, onPointerMove and onPointerUp, which share state
 * through cropRegion.lineWidth: 1 when idle, bits 2, 4, 8 and 16 for a grabbed left, right, top
 * and bottom edge, and 32 for moving the whole box. cropToBitmap maps the box back to bitmap
 * pixels and replaces the working bitmap with the cut-out.
 */
package com.lorritor.phototranslatejun.crop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.ocr.CropBox;
import app.ocr.RotatedBitmap;
import app.ocr.TouchGestureHelper;

import com.lorritor.phototranslatejun.CropImageActivity;
import com.lorritor.phototranslatejun.R;

public class CropImageView extends View implements TouchGestureHelper.GestureListener {

    /**
     * In view pixels, both the distance within which a touch grabs an edge and the smallest side
     * length a resize may leave.
     */
    private static final float HANDLE_TOLERANCE = 30f;

    // Main components
    public RotatedBitmap cropBitmapData;
    public Bitmap sourceBitmap;  // The full bitmap of the image to crop
    public int sourceRotation;  // The rotation sourceBitmap was loaded with
    /**
     * Bitmap-to-view transform (rotation, then displayScale, then the centring offset), rebuilt by
     * onDraw whenever needsLayout is set.
     */
    public Matrix matrix = new Matrix();

    /**
     * Crop rectangle in view coordinates, created in the onDraw layout pass; the touch listener is
     * attached in that same pass, so touches do not reach the handlers before it exists.
     */
    public CropBox cropRegion;
    public CropImageActivity.CropConfig cropConfig;
    public float displayScale = 1;  // Scale from bitmap pixels to view pixels
    public TouchGestureHelper touchTracker = new TouchGestureHelper();

    public Paint dragPaint;
    public Paint shadePaint;
    /**
     * When true, the next onDraw recomputes scale, matrix and cropRegion, which discards the
     * current crop; setBitmap and rotate90 set it.
     */
    public boolean needsLayout = true;

    // Drag handles drawn at the edge midpoints of the crop area
    public Drawable[] handleDrawables = new Drawable[] {
            getResources().getDrawable(R.drawable.ic_crop_drag_x),
            getResources().getDrawable(R.drawable.ic_crop_drag_y),
            getResources().getDrawable(R.drawable.ic_crop_drag_x),
            getResources().getDrawable(R.drawable.ic_crop_drag_y)
    };

    /**
     * Records what the pointer grabbed as flag bits in lineWidth, which onPointerUp resets to 1. A
     * touch near a corner can set two bits: with crop.left 100 and crop.top 200, a touch at (110,
     * 215) is within 30 of both edges, so bits 2 and 8 are set.
     */
    @Override
    public void onPointerDown(float x, float y) {
        CropBox box = cropRegion;
        RectF crop = box.getRectF();

        // Each edge within HANDLE_TOLERANCE of the pointer sets its own flag bit
        if (box.options.outputWidth == 0 && box.options.outputHeight == 0) {
            // Edges can only be grabbed when no fixed output size is set
            final boolean horizInBounds = x >= crop.left - HANDLE_TOLERANCE && x < crop.right + HANDLE_TOLERANCE;
            final boolean verticInBounds = y >= crop.top - HANDLE_TOLERANCE && y < crop.bottom + HANDLE_TOLERANCE;

            // An edge counts only when the pointer also lies within the box's span along that
            // edge, widened by the tolerance, so a touch well beyond a corner grabs nothing.
            if (Math.abs(crop.left - x) < HANDLE_TOLERANCE && verticInBounds) {
                box.lineWidth |= 2;
            }
            if (Math.abs(crop.right - x) < HANDLE_TOLERANCE && verticInBounds) {
                box.lineWidth |= 4;
            }
            if (Math.abs(crop.top - y) < HANDLE_TOLERANCE && horizInBounds) {
                box.lineWidth |= 8;
            }
            if (Math.abs(crop.bottom - y) < HANDLE_TOLERANCE && horizInBounds) {
                box.lineWidth |= 16;
            }
        }

        // If no edge was grabbed, a touch inside the box moves it
        if (box.lineWidth == 1) {
            // The test relies on lineWidth being 1 on entry, as onPointerUp leaves it; with a
            // fixed output size no edge bits are set, so the box can still be moved.
            if (crop.contains((int) x, (int) y)) {
                box.lineWidth = 32;
            }
        }
    }

    /**
     * Converts the box from view pixels to bitmap pixels by subtracting the display origin and
     * dividing by displayScale. For example, with displayScale 0.5 and a 300 by 200 box starting
     * 40 px right of bounds.left, the source rect starts at x 80 and the new bitmap is 600 by 400.
     * Does nothing while no bitmap is loaded.
     */
    public void cropToBitmap() {
        if (cropBitmapData != null) {
            CropBox box = cropRegion;

            // Size of the crop area in bitmap pixels
            float displayCropWidth = box.width / displayScale;
            float displayCropHeight = box.height / displayScale;
            // box.bottom holds the box's left x here and box.top its top y, the same use
            // onPointerMove makes of them.
            int x = (int) ((box.bottom - box.bounds.left) / displayScale);
            int y = (int) ((box.top - box.bounds.top) / displayScale);
            Rect sourceBounds = new Rect(x, y,
                    x + (int) (box.width / displayScale),
                    y + (int) (box.height / displayScale));

            RectF destBounds = new RectF(0, 0, displayCropWidth, displayCropHeight);
            Matrix cropMatrix = new Matrix();
            // Source and destination are the same size, so this matrix only moves the crop's
            // origin to (0, 0); preConcat makes the rotation apply first, so sourceBounds is
            // measured in the rotated image's coordinates.
            cropMatrix.setRectToRect(new RectF(sourceBounds), destBounds, Matrix.ScaleToFit.FILL);
            cropMatrix.preConcat(cropBitmapData.getRotationMatrix());

            // RGB_565 stores no alpha, so any transparency in the source is lost in the crop.
            Bitmap newBitmap = Bitmap.createBitmap((int) displayCropWidth, (int) displayCropHeight,
                    Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawBitmap(cropBitmapData.bitmap, cropMatrix, null);
            // Rotation is 0 because the rotation is already baked into the pixels; setBitmap also
            // sets needsLayout, so the crop box resets to cover the whole new image.
            setBitmap(newBitmap, 0);
        }
    }

    /**
     * Frees both the working bitmap and the original; once cropBitmapData is cleared, onDraw and
     * onTouchEvent skip their bitmap work and resetBitmap returns early.
     */
    public void recycleBitmaps() {
        if (cropBitmapData != null && !cropBitmapData.bitmap.isRecycled()) {
            if (cropBitmapData.bitmap != null) {
                cropBitmapData.bitmap.recycle();
                cropBitmapData.bitmap = null;
            }
            cropBitmapData = null;
        }

        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
    }

    /**
     * Adds 90 to the stored rotation and forces a relayout, which rebuilds the crop box over the
     * whole rotated image and drops the user's current crop.
     */
    public void rotate90() {
        if (cropBitmapData != null) {
            cropBitmapData.rotation += 90;
            needsLayout = true;
            invalidate();
        }
    }

    /**
     * Returns the working bitmap's pixels without the stored rotation applied; after cropToBitmap
     * this is the cropped bitmap, whose rotation stays 0 until rotate90 is called.
     */
    public Bitmap getCropBitmap() {
        if (cropBitmapData != null) {
            return cropBitmapData.bitmap;
        } else {
            return null;
        }
    }

    public void onDraw(Canvas canvas) {
        canvas.save();

        if (cropBitmapData != null) {
            // Layout runs during drawing because it uses the view's current width and height.
            if (needsLayout) {
                // Scale so that the whole bitmap fits inside the view
                float widthRatio = getWidth() / (float) cropBitmapData.getDisplayWidth();
                float heightRatio = getHeight() / (float) cropBitmapData.getDisplayHeight();
                // Example: a 1080 by 1920 view and a 2000 by 1500 displayed image give ratios 0.54
                // and 1.28, so displayScale is 0.54, the image is drawn 1080 by 810, and top is
                // (1920 - 810) / 2 = 555.
                displayScale = Math.min(widthRatio, heightRatio);

                // Centers the resulting bitmap on the screen
                float left = (getWidth() - displayScale * cropBitmapData.getDisplayWidth()) / 2;
                float top = (getHeight() - displayScale * cropBitmapData.getDisplayHeight()) / 2;

                // Order matters: rotate in bitmap space, then scale, then shift into place;
                // cropToBitmap uses the same rotation matrix and displayScale to map back.
                matrix.reset();
                matrix.postConcat(cropBitmapData.getRotationMatrix());
                matrix.postScale(displayScale, displayScale);
                matrix.postTranslate(left, top);

                // Calculate the display bounds (based on the scale applied above)
                RectF displayBounds = new RectF(left, top,
                        left + cropBitmapData.getDisplayWidth() * displayScale,
                        top + cropBitmapData.getDisplayHeight() * displayScale);

                // Update the crop configuration with the scaled options
                CropImageActivity.CropConfig displayConfig = new CropImageActivity.CropConfig();
                displayConfig.aspectX = cropConfig.aspectX;
                displayConfig.aspectY = cropConfig.aspectY;
                // Config sizes are in bitmap pixels and are converted to view pixels, e.g. an
                // output width of 400 at scale 0.54 becomes 216; zero stays zero, so an unset
                // output size still lets edges be dragged.
                displayConfig.outputWidth = (int) (cropConfig.outputWidth * displayScale);
                displayConfig.outputHeight = (int) (cropConfig.outputHeight * displayScale);
                displayConfig.maxWidth = (int) (cropConfig.maxWidth * displayScale);
                displayConfig.maxHeight = (int) (cropConfig.maxHeight * displayScale);

                // The new box takes displayBounds as its bounds, which the move code clamps
                // against.
                cropRegion = new CropBox(displayBounds, displayConfig);
                // onTouchEvent forwards events only while this listener is set, and this file sets
                // it only here, after cropRegion exists.
                touchTracker.listener = this;

                needsLayout = false;
            }

            // Finally, draw the rotated, scaled bitmap
            canvas.drawBitmap(cropBitmapData.bitmap, matrix, dragPaint);
            // dragPaint has stroke style, so the crop box is drawn as an outline; the same paint
            // is passed to drawBitmap above.
            canvas.drawRect(cropRegion.getRectF(), dragPaint);

            // Shade areas outside of the managed region
            for (RectF dual : cropRegion.getOutsideRects()) {
                // Each rect from getOutsideRects is filled with the translucent grey shadePaint,
                // darkening the image outside the box.
                canvas.drawRect(dual, shadePaint);
            }

            Point[] dragHandles = cropRegion.getEdgeMidpoints();
            for (int i = 0; i < dragHandles.length; i++) {
                // Each handle is a 20 by 20 square centred on its midpoint; handleDrawables has
                // four entries, so getEdgeMidpoints must return at most four points.
                handleDrawables[i].setBounds((int) (dragHandles[i].x - 10.0f), (int) (dragHandles[i].y - 10.0f),
                        (int) (dragHandles[i].x + 10.0f), (int) (dragHandles[i].y + 10.0f));
                handleDrawables[i].draw(canvas);
            }
        }

        // restore balances the save at the top, so the drawing above leaves super.onDraw with an
        // unchanged canvas state.
        canvas.restore();

        super.onDraw(canvas);
    }

    /**
     * Accepts only single-pointer gestures; a second finger clears pointerDown and returns false.
     * With no bitmap loaded, the event is still reported as handled.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean eventHandled = true;

        if (cropBitmapData != null) {
            if (touchTracker.listener != null && event.getPointerCount() == 1) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        touchTracker.listener.onPointerDown(event.getX(), event.getY());
                        touchTracker.pointerDown = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        touchTracker.listener.onPointerUp(event.getX(), event.getY());
                        touchTracker.pointerDown = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Ignore movements too small to matter
                        if (touchTracker.pointerDown
                                && (Math.abs(touchTracker.lastPoint.x - event.getX()) > 0.05f
                                || Math.abs(touchTracker.lastPoint.y - event.getY()) > 0.05f)) {
                            // onPointerMove receives the previous position plus the delta to the
                            // current one, not the current position.
                            PointF lastPoint = touchTracker.lastPoint;
                            touchTracker.listener.onPointerMove(lastPoint.x, lastPoint.y,
                                    event.getX() - touchTracker.lastPoint.x, event.getY() - touchTracker.lastPoint.y);
                        }
                        break;
                }
                // Storing the position after every single-pointer event makes each move's delta
                // relative to the previous event, and makes the first move after ACTION_DOWN start
                // from the touch point.
                touchTracker.lastPoint.set(event.getX(), event.getY());
            } else {
                touchTracker.pointerDown = false;
                eventHandled = false;
            }
        }

        return eventHandled;
    }

    /**
     * Applies the drag delta to cropRegion according to the flags set in onPointerDown, then
     * redraws; with no flags it only redraws.
     */
    @Override
    public void onPointerMove(float x, float y, float diffX, float diffY) {
        CropBox box = cropRegion;

        if (box.lineWidth == 1) {
            invalidate();
            return;
        }

        // box.bottom serves as the box's left x and box.top as its top y; each is clamped to the
        // near image border first, then to the far border minus the box size.
        if (box.lineWidth == 32) {
            // Move the whole box
            box.bottom += diffX;
            box.top += diffY;

            // Constrain inside the image bounds
            box.bottom = box.bottom < box.bounds.left ? box.bounds.left : box.bottom;
            box.bottom = box.getRight() >= box.bounds.right ? box.bounds.right - box.width : box.bottom;

            box.top = box.top < box.bounds.top ? box.bounds.top : box.top;
            box.top = box.getBottom() >= box.bounds.bottom ? box.bounds.bottom - box.height : box.top;
        } else {
            if (box.options.outputWidth != 0 && box.options.outputHeight != 0) {
                // A fixed output size cannot be resized
            } else if (box.options.aspectX == 0 || box.options.aspectY == 0) {
                // In variable aspect mode, change the width / height of the area by the diff amount
                RectF rect = box.getRectF();

                // Since aspect values are unspecified in this mode, constrain edges against the maximum possible rect size
                RectF imageRect = box.getClampedRect();

                // Update only edges with flags set above
                if ((box.lineWidth & 2) != 0) {
                    // Each edge moves by the delta, is clamped to the image, then kept at least
                    // HANDLE_TOLERANCE from the opposite edge; with right at 300, left cannot pass
                    // 270.
                    rect.left += diffX;
                    // Keep inside left border of image
                    rect.left = rect.left < imageRect.left ? imageRect.left : rect.left;
                    // Keep inside location of other edge, minus HANDLE_TOLERANCE
                    rect.left = rect.left > rect.right - HANDLE_TOLERANCE ? rect.right - HANDLE_TOLERANCE : rect.left;
                }
                if ((box.lineWidth & 4) != 0) {
                    rect.right += diffX;
                    // Keep inside right border of image
                    rect.right = rect.right > imageRect.right ? imageRect.right : rect.right;
                    // Keep inside location of other edge, plus HANDLE_TOLERANCE
                    rect.right = rect.right < rect.left + HANDLE_TOLERANCE ? rect.left + HANDLE_TOLERANCE : rect.right;
                }
                if ((box.lineWidth & 8) != 0) {
                    rect.top += diffY;
                    rect.top = rect.top < imageRect.top ? imageRect.top : rect.top;
                    rect.top = rect.top > rect.bottom - HANDLE_TOLERANCE ? rect.bottom - HANDLE_TOLERANCE : rect.top;
                }
                if ((box.lineWidth & 16) != 0) {
                    rect.bottom += diffY;
                    rect.bottom = rect.bottom > imageRect.bottom ? imageRect.bottom : rect.bottom;
                    rect.bottom = rect.bottom < rect.top + HANDLE_TOLERANCE ? rect.top + HANDLE_TOLERANCE : rect.bottom;
                }

                // Update the CropBox bounds with the rect above
                box.bottom = rect.left;
                // rect is written back as origin plus size, with its left going into box.bottom to
                // match how the move branch uses that field.
                box.top = rect.top;
                box.width = rect.right - rect.left;
                box.height = rect.bottom - rect.top;
            } else if ((box.lineWidth & 4) != 0 && (box.lineWidth & 16) != 0) {
                // With a fixed aspect ratio only the bottom-right corner resizes the box

                float aspectScale;

                // Smallest scale that keeps both sides at least HANDLE_TOLERANCE long
                float minScale = Math.max(HANDLE_TOLERANCE / box.width, HANDLE_TOLERANCE / box.height);

                // Scale by the pointer movement without extending past the image bounds
                RectF imageRect = box.getClampedRect();
                // Room from the box's origin to the clamped image's far edges; dividing it by the
                // current size gives the largest scale that still fits.
                float startRight = imageRect.right - box.bottom;
                float startBottom = imageRect.bottom - box.top;

                // Example: a 200 by 100 box dragged by (20, 5) gives candidate scales 1.1 and
                // 1.05, so with enough room it grows by 1.05 to 210 by 105. minScale is max(0.15,
                // 0.3) = 0.3, so the box can shrink no further than 60 by 30.
                aspectScale = Math.min((box.width + diffX) / box.width, startRight / box.width);
                aspectScale = Math.min(aspectScale, (box.height + diffY) / box.height);
                aspectScale = Math.min(aspectScale, startBottom / box.height);

                // Constrain the scale such that the HANDLE_TOLERANCE must be obeyed
                aspectScale = Math.max(aspectScale, minScale);

                // One factor for both sides keeps the ratio, and the origin stays fixed, so only
                // the bottom-right corner moves.
                box.width *= aspectScale;
                box.height *= aspectScale;
            }
        }

        invalidate();
    }

    @Override
    public void onPointerUp(float x, float y) {
        // Returns to idle, so the next onPointerDown starts with no flags, and any moves before it
        // only redraw.
        cropRegion.lineWidth = 1;
    }

    /**
     * Replaces the working bitmap and schedules a relayout. The old working bitmap is recycled
     * only when it is not sourceBitmap, which keeps the original alive for resetBitmap; callers
     * must not use a replaced working bitmap afterwards.
     */
    public final void setBitmap(Bitmap newBitmap, int rotation) {
        if (cropBitmapData != null && cropBitmapData.bitmap != sourceBitmap && cropBitmapData.bitmap != null) {
            cropBitmapData.bitmap.recycle();
            cropBitmapData.bitmap = null;
        }

        cropBitmapData = new RotatedBitmap(newBitmap, rotation);
        needsLayout = true;
        invalidate();
    }

    // Constructor, initialization
    public CropImageView(Context context) {
        super(context);
        initPaints();
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * Sets up a yellow 3 px outline paint for the crop box and a grey fill at alpha 125 of 255 for
     * the shading outside it.
     */
    public final void initPaints() {
        dragPaint = new Paint();
        dragPaint.setAntiAlias(true);
        dragPaint.setStyle(Paint.Style.STROKE);
        dragPaint.setStrokeWidth(3);
        dragPaint.setColor(Color.YELLOW);

        shadePaint = new Paint();
        shadePaint.setAntiAlias(true);
        shadePaint.setStyle(Paint.Style.FILL);
        shadePaint.setARGB(125, 50, 50, 50);
        shadePaint.setStrokeWidth(1.0f);
    }

    /**
     * cropConfig must be set before the next draw, because the layout pass in onDraw reads it; the
     * bitmap and rotation are also kept as the original for resetBitmap.
     */
    public void setBitmapAndConfig(Bitmap bitmap, int rotation, CropImageActivity.CropConfig config) {
        cropConfig = config;
        sourceBitmap = bitmap;
        sourceRotation = rotation;
        setBitmap(bitmap, rotation);
    }

    public void setBitmapAndConfig(Bitmap bitmap, CropImageActivity.CropConfig config) {
        setBitmapAndConfig(bitmap, 0, config);
    }

    /**
     * Undoes any crop by loading sourceBitmap again with its original rotation, which also drops
     * any rotate90 turns.
     */
    public void resetBitmap() {
        if (cropBitmapData == null) {
            return;  // Nothing loaded yet
        }

        setBitmap(sourceBitmap, sourceRotation);
    }
}
