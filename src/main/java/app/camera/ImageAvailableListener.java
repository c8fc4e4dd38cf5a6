package app.camera;

import android.media.ImageReader;

import com.lorritor.phototranslatejun.camera.Camera2BasicFragment;

/**
 * This a callback object for the {@link ImageReader}.
 * "onImageAvailable" will be called when a still image is ready to be saved. "
 */

public class ImageAvailableListener implements ImageReader.OnImageAvailableListener
{
    private final Camera2BasicFragment fragment;

    public ImageAvailableListener(Camera2BasicFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onImageAvailable(ImageReader reader)
    {
        // Every ready image is acquired here so the reader's queue does not fill up. This runs on
        // the background handler: the picture is written first, and only then is the crop screen
        // opened on it, since the capture may report completion before its image arrives.
        new Camera2BasicFragment.ImageSaver(reader.acquireNextImage(), Camera2BasicFragment.getFile(fragment)).run();
        new CropLaunchCallback(fragment).onCaptureCompleted(Camera2BasicFragment.getCaptureSession(fragment), null, null);
    }
}
