package app.camera;

import android.content.Intent;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Log;

import com.lorritor.phototranslatejun.CropImageActivity;
import com.lorritor.phototranslatejun.camera.Camera2BasicFragment;

import java.io.File;

/**
 * This a callback object for the {@link CaptureCallback}.
 * it is called when the raw image is ready.
 */

public class CropLaunchCallback extends CameraCaptureSession.CaptureCallback
{
    private final Camera2BasicFragment fragment;

    public CropLaunchCallback(Camera2BasicFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result)
    {
        // The camera is closed when the user leaves the screen (onPause, before the fragment
        // detaches); a picture saved after that opens no crop screen.
        if (Camera2BasicFragment.getCaptureSession(fragment) == null)
        {
            return;
        }
        Log.d("Camera2BasicFragment", Camera2BasicFragment.getFile(fragment).toString());
        // The still capture has finished, so focus is unlocked before leaving for the crop screen.
        Camera2BasicFragment.unlockFocus(fragment);
        // launch the crop screen for the captured file
        Intent intent = new Intent();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Camera2BasicFragment.getFile(fragment).toString())));
        // The captured file is passed both as data and as EXTRA_OUTPUT.
        intent.setData(Uri.fromFile(new File(Camera2BasicFragment.getFile(fragment).toString())));
        intent.setClass(fragment.getContext(), CropImageActivity.class);
        // Request code 0 is what onActivityResult receives for the crop result.
        fragment.startActivityForResult(intent, 0);
    }
}
