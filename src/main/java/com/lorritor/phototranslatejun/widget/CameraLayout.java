package com.lorritor.phototranslatejun.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.ocr.Styleables;

/**
 * Layout with a camera preview and controls placed in the remaining space
 */
public class CameraLayout extends FrameLayout {

    // The views of this Layout
    public View previewView;  // The main preview View being overlaid or replaced
    /**
     * Laid out only when its id attribute was given.
     */
    public View centerView;  // Optional View that shows over the camera preview
    public View leftView;  // The controls to place on the left (bottom) of the screen
    public View rightView;  // The controls to place on the right (top) the screen

    // Default layout mode
    public static int defaultOrientation;
    public int orientation;  // Current layout mode

    public int previewViewId;
    public int centerViewId;
    public int leftViewId;
    public int rightViewId;

    // The onDraw method draws an overlay in areas not displaying the previewView
    public Rect overlayRect;
    public Paint overlayPaint;

    public CameraLayout(Context context) {
        super(context);

        // Passes the onDraw call up
        setWillNotDraw(false);

        orientation = defaultOrientation;
        overlayRect = new Rect();
        overlayPaint = new Paint();
        overlayPaint.setStyle(Paint.Style.FILL);
        overlayPaint.setColor(Color.argb(83, 0, 0, 0));
    }

    public CameraLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setWillNotDraw(false);

        orientation = CameraLayout.defaultOrientation;
        overlayRect = new Rect();
        overlayPaint = new Paint();
        overlayPaint.setStyle(Paint.Style.FILL);
        overlayPaint.setColor(Color.argb(83, 0, 0, 0));

        readAttributes(attrs);
    }

    public CameraLayout(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);

        setWillNotDraw(false);

        orientation = CameraLayout.defaultOrientation;
        overlayRect = new Rect();
        overlayPaint = new Paint();
        overlayPaint.setStyle(Paint.Style.FILL);
        overlayPaint.setColor(Color.argb(83, 0, 0, 0));

        readAttributes(attrs);
    }

    public final void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs,
                Styleables.CameraLayout,
                0,
                0
        );

        try {
            // Look up attach points for the four camera views
            previewViewId = a.getResourceId(1, -1);
            // The indexes follow the order of attributes in Styleables.CameraLayout; -1 marks an
            // attribute that is absent.
            centerViewId = a.getResourceId(0, -1);
            leftViewId = a.getResourceId(2, -1);
            rightViewId = a.getResourceId(3, -1);
        } finally {
            a.recycle();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Find the Views themselves by their attach IDs
        previewView = findViewById(previewViewId);
        if (centerViewId != -1) {
            centerView = findViewById(centerViewId);
        }
        leftView = findViewById(leftViewId);
        rightView = findViewById(rightViewId);
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);

        // Draw the overlayRect, if it's set
        c.drawRect(overlayRect, overlayPaint);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Get the Child calculations ahead of time
        int width = getWidth();
        int height = getHeight();

        // Required for margins of the leftView and rightView controls
        MarginLayoutParams leftViewParams = (MarginLayoutParams) leftView.getLayoutParams();
        MarginLayoutParams rightViewParams = (MarginLayoutParams) rightView.getLayoutParams();

        // Choose the layout by comparing the width and height
        if (width < height) {
            // Portrait mode - preview view goes at top of the space, the controls in the space below
            int rotatedWidth = width * 4 / 3;
            int spaceBelow = height - rotatedWidth;

            // Preview view gets top part of the layout
            previewView.layout(0, 0, width, rotatedWidth);

            // Set the overlay area to the remaining space below
            overlayRect.left = 0;
            overlayRect.top = rotatedWidth;
            overlayRect.right = width;
            overlayRect.bottom = height;

            if (centerView != null) {
                // Centers the view within the space below the preview
                centerView.layout(
                        (width - centerView.getMeasuredWidth()) / 2,
                        rotatedWidth + (spaceBelow - centerView.getMeasuredHeight()) / 2,
                        (width - centerView.getMeasuredWidth()) / 2 + centerView.getMeasuredWidth(),
                        rotatedWidth + (spaceBelow - centerView.getMeasuredHeight()) / 2 + centerView.getMeasuredHeight());
            }

            // Fill in the left control area in the layout
            leftView.layout(
                    leftViewParams.leftMargin,
                    rotatedWidth + (spaceBelow - leftView.getMeasuredHeight()) / 2,
                    leftViewParams.leftMargin + leftView.getMeasuredWidth(),
                    rotatedWidth + (spaceBelow - leftView.getMeasuredHeight()) / 2 + leftView.getMeasuredHeight()
            );

            // And the right control at the right edge
            rightView.layout(
                    width - rightView.getMeasuredWidth() - rightViewParams.rightMargin,
                    rotatedWidth + (spaceBelow - rightView.getMeasuredHeight()) / 2,
                    width - rightView.getMeasuredWidth() - rightViewParams.rightMargin + rightView.getMeasuredWidth(),
                    rotatedWidth + (spaceBelow - rightView.getMeasuredHeight()) / 2 + rightView.getMeasuredHeight()
            );
        } else {
            // Landscape mode - preview view goes at the left of the space, then leftView (bottom) and rightView (top)
            int rotatedHeight = height * 4 / 3;
            int spaceAside = width - rotatedHeight;
            previewView.layout(0, 0, rotatedHeight, height);

            overlayRect.left = rotatedHeight;
            overlayRect.top = 0;
            overlayRect.right = width;
            overlayRect.bottom = height;

            if (centerView != null) {
                // Centers the view within the space beside the preview
                centerView.layout(
                        rotatedHeight + (spaceAside - centerView.getMeasuredWidth()) / 2,
                        (height - centerView.getMeasuredHeight()) / 2,
                        rotatedHeight + (spaceAside - centerView.getMeasuredWidth()) / 2 + centerView.getMeasuredWidth(),
                        (height - centerView.getMeasuredHeight()) / 2 + centerView.getMeasuredHeight());
            }

            // Lay out the left control (at the bottom) and right control (at the top)
            leftView.layout(
                    rotatedHeight + (spaceAside - leftView.getMeasuredWidth()) / 2,
                    height - leftView.getMeasuredHeight() - leftViewParams.bottomMargin,
                    rotatedHeight + (spaceAside - leftView.getMeasuredWidth()) / 2 + leftView.getMeasuredWidth(),
                    height - leftView.getMeasuredHeight() - leftViewParams.bottomMargin + leftView.getMeasuredHeight()
            );
            rightView.layout(
                    rotatedHeight + (spaceAside - rightView.getMeasuredWidth()) / 2,
                    rightViewParams.topMargin,
                    rotatedHeight + (spaceAside - rightView.getMeasuredWidth()) / 2 + rightView.getMeasuredWidth(),
                    rightViewParams.topMargin + rightView.getMeasuredHeight()
            );
        }
    }

    /**
     * Requests a new layout only when the value changes; onLayout picks portrait or landscape from
     * its own size, not from this field.
     */
    public void setOrientation(int orientation) {
        if (this.orientation == orientation) {
            return;
        }

        this.orientation = orientation;
        requestLayout();
    }
}
