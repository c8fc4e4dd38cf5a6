package app.ocr;

import android.view.View;

import com.lorritor.phototranslatejun.SettingActivity;

/**
 * Click listener that hands the event to the activity's goBack.
 */
public class SettingActionClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public SettingActionClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }
}
