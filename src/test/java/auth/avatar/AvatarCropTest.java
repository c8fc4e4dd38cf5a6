/*
 * Drives the avatar crop screen under Robolectric on a 720x1280 mdpi screen. It opens
 * ImageActivity with a 1000x500 PNG and checks the crop square and the picture's starting scale
 * and offset. It then drags the picture right and checks that it snaps back to the square's edge
 * through an animation that ends.
 */
package auth.avatar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.tencent.connect.avatar.ImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp-mdpi")
public class AvatarCropTest {

    @Test
    public void cropSquareIsCenteredAndThePictureCoversItAndSnapsBack() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A wide picture, so its 500 px height decides the scale needed to cover the square.
            Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class)
                .putExtra(ImageActivity.EXTRA_PICTURE, picture.getPath());
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class, intent).setup().visible().get();
        // Idling the main looper runs layout and posted work, so the overlay rectangle and the
        // image matrix are set before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        CropOverlayView overlay = ImageActivity.getOverlay(activity);
        AvatarImageView image = ImageActivity.getImageView(activity);
        // a 720x1280 screen: the 640 square sits at (40, 320)
        Rect expected = new Rect(40, 320, 680, 960);
        assertEquals(expected, overlay.getCropRect());
        // The overlay and the image's clip use the same rectangle.
        assertEquals(expected, image.clipRect);
        // the 1000x500 picture is scaled to cover the square (640/500 = 1.28), centered: 40 - 320
        float[] values = new float[9];
        // In an Android Matrix, values[0] is the x scale and values[2] the x translation.
        image.getImageMatrix().getValues(values);
        assertEquals(1.28f, values[0], 1e-4);
        assertEquals(-280f, values[2], 1e-3);

        // dragged so that a gap opens at the left, the picture snaps back to the square's edge
        drag(image, 400);
        image.getImageMatrix().getValues(values);
        // Dragging 400 moves x from -280 to 120, leaving an 80 px gap left of the square at 40.
        // The matrix is already back at 40, while animating stays true until the animation
        // finishes.
        assertEquals(expected.left, values[2], 1e-3);
        assertTrue(image.animating);
        // The animation runs in real time, so the test waits up to 5 s and then idles the looper
        // to run pending callbacks.
        long end = System.currentTimeMillis() + 5000;
        while (image.animating && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(image.animating);
    }

    /**
     * Sends down, move and up 10 ms apart at the same y, so only the horizontal position changes,
     * by dx.
     */
    private static void drag(AvatarImageView view, float dx) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100 + dx, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100 + dx, 100, 0));
    }
}
