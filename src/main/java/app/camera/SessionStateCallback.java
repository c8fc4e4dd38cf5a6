package app.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.support.annotation.NonNull;

import com.lorritor.phototranslatejun.camera.Camera2BasicFragment;

/**
 * This a callback object for the {@link CameraCaptureSession}. "
 * it is called when the capture session is configured."
 */

public class SessionStateCallback extends CameraCaptureSession.StateCallback
{
    private final Camera2BasicFragment fragment;

    public SessionStateCallback(Camera2BasicFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onConfigured(@NonNull CameraCaptureSession session)
    {
        // The camera may have closed while the session was configuring; a preview must not start
        // on a released device.
        if (Camera2BasicFragment.getCameraDevice(fragment) == null)
        {
            return;
        }

        // When the session is ready, we start displaying the preview.
        Camera2BasicFragment.setCaptureSession(fragment, session);
        try
        {
            // Auto focus should be continuous for camera preview.
            Camera2BasicFragment.getPreviewRequestBuilder(fragment).set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            // Flash is automatically enabled when necessary.
            Camera2BasicFragment.setAutoFlash(fragment, Camera2BasicFragment.getPreviewRequestBuilder(fragment));
            // Finally, we start displaying the camera preview.
            Camera2BasicFragment.setPreviewRequest(fragment, Camera2BasicFragment.getPreviewRequestBuilder(fragment).build());
            // The repeating request keeps the preview running and feeds each result to the capture
            // callback's state machine on the background handler.
            Camera2BasicFragment.getCaptureSession(fragment).setRepeatingRequest(Camera2BasicFragment.getPreviewRequest(fragment), Camera2BasicFragment.getCaptureCallback(fragment), Camera2BasicFragment.getBackgroundHandler(fragment));
        } catch (CameraAccessException e)
        {
            // On failure the session stays stored, but no preview is running.
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigureFailed(@NonNull CameraCaptureSession session)
    {
        // A failed configuration only shows a toast; there is no retry and no state change.
        Camera2BasicFragment.showToast(fragment, "Failed");
    }
}
