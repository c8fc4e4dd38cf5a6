/*
 * Drives still-picture capture from camera results: partial and completed results both feed one
 * handler that reads the fragment's capture state and advances it. While waiting for focus lock,
 * the handler either captures at once or starts the precapture sequence. The precapture states
 * wait for auto-exposure to enter precapture and then leave it before capturing.
 */
package app.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.support.annotation.NonNull;

import com.lorritor.phototranslatejun.camera.Camera2BasicFragment;

/**
 * This a callback object for the {@link CaptureCallback}. "
 * it is called when the image is Captured(the camera is focused and AE)"
 */

public class CaptureCallback extends CameraCaptureSession.CaptureCallback
{
    private final Camera2BasicFragment fragment;

    public CaptureCallback(Camera2BasicFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onCaptureProgressed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureResult partialResult)
    {
        // Partial results advance the state too, so focus and exposure changes are acted on
        // without waiting for the full result.
        handleCaptureResult(partialResult);
    }

    @Override
    public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result)
    {
        handleCaptureResult(result);
    }

    private void handleCaptureResult(CaptureResult result)
    {
        // 0: preview, 1: waiting for focus lock, 2: waiting for precapture, 3: waiting for precapture to end, 4: picture taken
        switch (Camera2BasicFragment.getState(fragment))
        {
            case 0:
                break;
            case 1:
            {
                Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
                // With no autofocus state reported there is nothing to wait for, so the picture is
                // taken at once.
                if (afState == null)
                {
                    // State 4 matches no case, so later results do nothing and the picture is
                    // requested only once.
                    Camera2BasicFragment.setState(fragment, 4);
                    Camera2BasicFragment.captureStillPicture(fragment);
                }
                else if (CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState || CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState)
                {
                    Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                    // Focus is locked either way, and exposure that has converged or is unreported
                    // needs no precapture. Any other AF state leaves the state at 1 so the next
                    // result is checked.
                    if (aeState == null || aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED)
                    {
                        Camera2BasicFragment.setState(fragment, 4);
                        Camera2BasicFragment.captureStillPicture(fragment);
                    }
                    else
                    {
                        Camera2BasicFragment.runPrecaptureSequence(fragment);
                    }
                }
                break;
            }
            case 2:
            {
                Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                // Exposure has entered precapture or reports that flash is needed, so move to
                // state 3 and wait for precapture to end; otherwise keep waiting.
                if (aeState == null || aeState == CaptureResult.CONTROL_AE_STATE_PRECAPTURE || aeState == CaptureRequest.CONTROL_AE_STATE_FLASH_REQUIRED)
                {
                    Camera2BasicFragment.setState(fragment, 3);
                }
                break;
            }
            case 3:
            {
                Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                // Any AE state other than PRECAPTURE, including none, means the sequence has
                // finished.
                if (aeState == null || aeState != CaptureResult.CONTROL_AE_STATE_PRECAPTURE)
                {
                    Camera2BasicFragment.setState(fragment, 4);
                    Camera2BasicFragment.captureStillPicture(fragment);
                }
                break;
            }
        }
    }
}
