package app.ocr;

import android.view.View;

import com.lorritor.phototranslatejun.UserActivity;

/**
 * Click handler that opens the pay item list on the user page.
 */
public class UserInfoRefreshListener implements View.OnClickListener {
    public final UserActivity activity;

    public UserInfoRefreshListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPayItems();
    }
}
