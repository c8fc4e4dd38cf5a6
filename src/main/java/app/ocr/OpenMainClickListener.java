/*
 * Click handler that starts MainActivity from UserActivity with a plain intent carrying no extras
 * or flags, and leaves UserActivity running.
 */
package app.ocr;

import android.content.Intent;
import android.view.View;

import com.lorritor.phototranslatejun.MainActivity;
import com.lorritor.phototranslatejun.UserActivity;

public class OpenMainClickListener implements View.OnClickListener {

    public final UserActivity activity;

    public OpenMainClickListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }
}
