/*
 * Dialog click listener that finishes the activity passed at construction, whichever button was
 * pressed; the dialog argument is not kept.
 */
package app.camera;

import android.app.Activity;
import android.content.DialogInterface;

import com.lorritor.phototranslatejun.camera.Camera2BasicFragment;

public class ErrorDismissListener implements DialogInterface.OnClickListener
{
    private final Activity activity;

    public ErrorDismissListener(Camera2BasicFragment.ErrorDialog dialog, Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
