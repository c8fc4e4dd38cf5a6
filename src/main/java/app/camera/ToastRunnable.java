/*
 * Shows the message as a short toast over the given activity when run; Toast needs a Looper
 * thread, so run it on the main thread.
 */
package app.camera;

import android.app.Activity;
import android.widget.Toast;

import com.lorritor.phototranslatejun.camera.Camera2BasicFragment;

public class ToastRunnable implements Runnable
{
    private final Activity activity;
    private final String message;

    public ToastRunnable(Camera2BasicFragment fr, Activity activity, String message)
    {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run()
    {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
