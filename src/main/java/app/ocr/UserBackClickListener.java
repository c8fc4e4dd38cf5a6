/*
 * Click handler that only delegates to navigateToMain() on the UserActivity given at construction.
 */
package app.ocr;

import android.view.View;

import com.lorritor.phototranslatejun.UserActivity;

public class UserBackClickListener implements View.OnClickListener {
    public final UserActivity activity;

    public UserBackClickListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.navigateToMain();
    }
}
