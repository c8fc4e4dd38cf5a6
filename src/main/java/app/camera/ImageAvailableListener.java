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
        // Every ready image is acquired here so the reader's queue does not fill up. Saving is
        // handed to the background handler.
        Camera2BasicFragment.getBackgroundHandler(fragment).post(new Camera2BasicFragment.ImageSaver(reader.acquireNextImage(), Camera2BasicFragment.getFile(fragment)));
    }
}
