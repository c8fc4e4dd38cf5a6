/*
 * Handles a pick in the faceLangs list. It toasts the chosen name, saves its index under
 * "ArsDefaultLang", shows the name as secondItem's detail text and closes the dialog.
 */
package app.ocr;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.lorritor.phototranslatejun.SettingActivity;

public class ArsLangChoiceListener implements DialogInterface.OnClickListener {
    public final SettingItemClickListener owner;

    public ArsLangChoiceListener(SettingItemClickListener settingItemClickListener) {
        owner = settingItemClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes faceLangs, so it has to stay within that array's length.
        Toast.makeText(this.owner.activity, "你选择了 " + owner.activity.faceLangs[which], Toast.LENGTH_SHORT).show();
        SettingActivity.setPref(this.owner.activity, owner.activity.getSharedPreferences("usersetting", Activity.MODE_PRIVATE));
        SharedPreferences.Editor editor = SettingActivity.getPref(owner.activity).edit();
        // The index is stored as text, so which 2 becomes "2". SettingItemClickListener parses it
        // back with Integer.parseInt to preselect that entry.
        editor.putString("ArsDefaultLang", "" + which);
        editor.commit();
        owner.secondItem.setDetailText(owner.activity.faceLangs[which]);
        dialog.dismiss();
    }
}
