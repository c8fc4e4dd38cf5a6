package app.ocr;

import com.lorritor.phototranslatejun.R;

/**
 * The attribute arrays the custom widgets read (in place of R.styleable). The index order is the
 * one the widgets read: CameraLayout 0 centre, 1 preview, 2 left, 3 right; gridSurfaceView
 * 0 columns, 1 rows.
 */
public class Styleables {

    /**
     * Always append new attributes at the end. Inserting one shifts the indices the widgets read.
     */
    public static final int[] CameraLayout = {
            R.attr.centerView, R.attr.previewView, R.attr.leftView, R.attr.rightView
    };

    public static final int[] gridSurfaceView = {
            R.attr.gridColumns, R.attr.gridRows
    };
}
