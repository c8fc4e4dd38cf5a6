package com.lorritor.phototranslatejun.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.WindowManager;

import app.ocr.Styleables;

/**
 * SurfaceView that draws evenly spaced guide lines across the whole display size.
 */
public class GridSurfaceView extends SurfaceView {
    public int columns;
    public int rows;

    public Paint linePaint = null;

    public int viewWidth;
    public int viewHeight;

    public GridSurfaceView(Context context) {
        this(context, null, 0);
    }

    public GridSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A SurfaceView skips its own drawing unless told otherwise, and onDraw draws the grid
        setWillNotDraw(false);

        // Defaults
        columns = 2;
        rows = 3;

        TypedArray customAttrs = context.obtainStyledAttributes(attrs, Styleables.gridSurfaceView);
        // Defaults of 2 columns and 3 rows apply when the attributes are absent.
        columns = customAttrs.getInteger(0, columns);
        rows = customAttrs.getInteger(1, rows);
        customAttrs.recycle();

        linePaint = new Paint();
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(1);

        // The grid covers the whole display
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Sized from the display, not the parent, so setWidth and setHeight are the only way to
        // change it.
        viewWidth = wm.getDefaultDisplay().getWidth();
        viewHeight = wm.getDefaultDisplay().getHeight();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw the horizontal and vertical grid lines
        // Evenly spaces the rows and columns across the grid, leaving an even margin along the border
        float widthStep = viewWidth / (columns + 1);
        float heightStep = viewHeight / (rows + 1);

        // Calculate the column and row line coordinates, then draw
        for (int i = 1; i <= columns; i++) {
            canvas.drawLine(i * widthStep, 0, i * widthStep, viewHeight, linePaint);
        }

        for (int i = 1; i <= rows; i++) {
            canvas.drawLine(0, i * heightStep, viewWidth, i * heightStep, linePaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever size the parent offered with the stored size.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public void setWidth(int width) {
        this.viewWidth = width;
    }

    public void setHeight(int height) {
        this.viewHeight = height;
    }
}
