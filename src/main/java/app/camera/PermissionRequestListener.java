/*
 * On a dialog button click, asks the system, through the fragment, for the camera permission.
 */
package app.camera;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.lorritor.phototranslatejun.camera.Camera2BasicFragment;

/**
 * Before the using, we have to confirm the permission request
 */
public class PermissionRequestListener implements DialogInterface.OnClickListener
{
    private final Fragment fragment;

    public PermissionRequestListener(Camera2BasicFragment.ConfirmationDialog dialog, Fragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        String[] permittedList = new String[]{Manifest.permission.CAMERA};
        // The user's answer reaches the fragment's onRequestPermissionsResult with request code 1.
        fragment.requestPermissions(permittedList, 1);
    }
}
