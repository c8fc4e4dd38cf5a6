/*
 * Ties the preview TextureView to the camera: the camera is opened only once the surface exists,
 * using the surface's size. The preview transform is recomputed whenever that size changes.
 */
package app.camera;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.lorritor.phototranslatejun.camera.Camera2BasicFragment;

/**
 * This a callback object for the {@link TextureView}. "
 * it is called when the display SurfaceTexture is ready for use."
 */
public class TextureListener implements TextureView.SurfaceTextureListener
{
    private final Camera2BasicFragment fragment;

    public TextureListener(Camera2BasicFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
    {
        Camera2BasicFragment.configureTransform(fragment, width, height);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface)
    {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
    {
        // Returning true lets the TextureView release the SurfaceTexture itself, so nothing should
        // render to it afterwards.
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
    {
        Camera2BasicFragment.openCamera(fragment, width, height);
    }
}
