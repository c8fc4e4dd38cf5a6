/*
 * Click handler that passes its UserActivity to the static UserActivity.callShowLogoutDialog and
 * does nothing else.
 */
package app.ocr;

import android.view.View;

import com.lorritor.phototranslatejun.UserActivity;

public class UserPhotoClickListener implements View.OnClickListener {
    public final UserActivity activity;

    public UserPhotoClickListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserActivity.callShowLogoutDialog(activity);
    }
}
