/*
 * Click handler that only calls showPayItems() on the UserActivity it was built with, leaving the
 * rest to it.
 */
package app.ocr;

import android.view.View;

import com.lorritor.phototranslatejun.UserActivity;

public class UserBuyClickListener implements View.OnClickListener {
    public final UserActivity activity;

    public UserBuyClickListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPayItems();
    }
}
