/*
 * Saves a toggle's state into the private "usersetting" preferences under "accurateIndex" each
 * time it changes: "1" when checked, "0" otherwise.
 */
package app.ocr;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.lorritor.phototranslatejun.SettingActivity;

public class AccurateIndexListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingActivity activity;

    public AccurateIndexListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // setPref receives the "usersetting" preferences before getPref on the next line supplies
        // the editor.
        SettingActivity.setPref(this.activity, activity.getSharedPreferences("usersetting", Activity.MODE_PRIVATE));
        SharedPreferences.Editor editor = SettingActivity.getPref(activity).edit();
        editor.putString("accurateIndex", isChecked ? "1" : "0");
        // commit writes the change synchronously before the listener returns.
        editor.commit();
    }
}
