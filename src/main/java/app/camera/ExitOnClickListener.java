package app.camera;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.lorritor.phototranslatejun.camera.Camera2BasicFragment;

public class ExitOnClickListener implements DialogInterface.OnClickListener
{
    private final Fragment fragment;

    public ExitOnClickListener(Camera2BasicFragment.ConfirmationDialog dialog, Fragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // When the button is clicked, we'll get the parent Activity to handle the event.
        Activity activity = fragment.getActivity();
        // Any button closes the whole activity; if the fragment is already detached, nothing
        // happens.
        if (null != activity) {
            activity.finish();
        }
    }
}
