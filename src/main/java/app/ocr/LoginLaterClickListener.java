/*
 * Click handler that leaves the login screen by calling the activity's openMainActivity, whichever
 * view was clicked.
 */
package app.ocr;

import android.view.View;

import com.lorritor.phototranslatejun.LoginActivity;

public class LoginLaterClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public LoginLaterClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openMainActivity();
    }
}
