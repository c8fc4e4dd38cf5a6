/*
 * Reacts to the camera device opening, disconnecting or failing. Each path first releases the
 * fragment's open/close lock so whoever waits on it can proceed. Opening stores the device and
 * builds the preview session; disconnect and error close the device and clear the stored
 * reference.
 */
package app.camera;

import android.app.Activity;
import android.hardware.camera2.CameraDevice;
import android.support.annotation.NonNull;

import com.lorritor.phototranslatejun.camera.Camera2BasicFragment;

/**
 * This a callback object for the {@link CameraDevice}. "
 * it is called when {@link CameraDevice} changes its state."
 */
public class DeviceStateCallback extends CameraDevice.StateCallback
{
    private final Camera2BasicFragment fragment;

    public DeviceStateCallback(Camera2BasicFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onOpened(@NonNull CameraDevice camera)
    {
        // This method is called when the camera is opened.
        Camera2BasicFragment.getCameraOpenCloseLock(fragment).release();
        Camera2BasicFragment.setCameraDevice(fragment, camera);
        Camera2BasicFragment.createCameraPreviewSession(fragment);
    }

    @Override
    public void onDisconnected(@NonNull CameraDevice camera)
    {
        Camera2BasicFragment.getCameraOpenCloseLock(fragment).release();
        camera.close();
        // Cleared so that SessionStateCallback, seeing no device, skips starting a preview.
        Camera2BasicFragment.setCameraDevice(fragment, null);
    }

    @Override
    public void onError(@NonNull CameraDevice camera, int error)
    {
        Camera2BasicFragment.getCameraOpenCloseLock(fragment).release();
        camera.close();
        Camera2BasicFragment.setCameraDevice(fragment, null);
        // getActivity returns null once the fragment is detached, so the check avoids calling
        // finish on null.
        Activity activity = fragment.getActivity();
        if (null != activity)
        {
            activity.finish();
        }
    }
}
