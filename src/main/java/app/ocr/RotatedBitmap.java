/*
 * Pairs a bitmap with a rotation so it can be sized and drawn as if rotated. Display width and
 * height swap for odd multiples of 90 degrees, and getRotationMatrix maps the original bitmap into
 * that rotated box.
 */
package app.ocr;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 用于记录图片和旋转角度
 */
public class RotatedBitmap {

    // 记录原始图片
    public Bitmap bitmap = null;

    // 记录旋转的角度,对360取余
    public int rotation = 0;

    // 初始化
    public RotatedBitmap(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        // The Java % operator keeps the sign, so -90 stays -90 while 450 becomes 90.
        this.rotation = rotation % 360;
    }

    // 获取旋转显示后的图片宽度
    public int getDisplayWidth() {
        // rotation / 90 % 2 is nonzero for 90, 270 and -90, so those swap the sides. A value such
        // as 45 gives 0 and keeps the original orientation.
        if (bitmap == null)
            return 0;
        else
            return ((rotation / 90 % 2) != 0) ? bitmap.getHeight() : bitmap.getWidth();
    }

    // 获取旋转显示后的图片高度
    public int getDisplayHeight() {
        if (bitmap == null)
            return 0;
        else
            return ((rotation / 90 % 2) != 0) ? bitmap.getWidth() : bitmap.getHeight();
    }

    // 获取绘制原始图片时的旋转矩阵
    public Matrix getRotationMatrix()
    {
        Matrix matrix = new Matrix();
        if(bitmap != null && rotation != 0)
        {
            //先把图片中心移到原点，旋转后再移到旋转后显示区域的中心
            matrix.preTranslate(-bitmap.getWidth() / 2, -bitmap.getHeight() / 2);
            matrix.postRotate(rotation);
            // Example: a 400x200 bitmap at 90 degrees is centred on (-200,-100), rotated, then
            // moved to (100,200), the centre of its 200x400 display box.
            matrix.postTranslate(getDisplayWidth() / 2, getDisplayHeight() / 2);
        }


        return matrix;
    }
}
