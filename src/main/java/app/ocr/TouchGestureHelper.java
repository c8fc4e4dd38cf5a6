/*
 * Holds touch-tracking state, the last point and whether a finger is down, together with a
 * listener interface for press, move with deltas, and release.
 */
package app.ocr;

import android.graphics.PointF;

/**
 * 用于对触屏的滑动操作进行管理
 */
public class TouchGestureHelper {

    // 记录当前滑动点的坐标
    public PointF lastPoint = new PointF(0, 0);

    // 记录手指是否在操作
    public boolean pointerDown = false;

    // 事件的回调函数
    public GestureListener listener;

    // 定义事件接口
    public interface GestureListener {
        void onPointerDown(float x, float y);         // 手指按下
        void onPointerMove(float x, float y, float dx, float dy);    // 手指滑动
        void onPointerUp(float x, float y);           // 手指抬起
    }
}
