/*
 * Opens a single-choice QMUI dialog for one of two language settings. A list item titled
 * "图片翻译默认语言" gets translateLangs with PtLangChoiceListener and the saved "PtDefaultLang" index
 * checked. Any other list item gets faceLangs with ArsLangChoiceListener and "ArsDefaultLang". The
 * two item views are kept so the choice listeners can update firstItem or secondItem's detail
 * text.
 */
package app.ocr;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.lorritor.phototranslatejun.SettingActivity;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

public class SettingItemClickListener implements View.OnClickListener {
    public final SettingActivity activity;
    public final QMUICommonListItemView firstItem;
    public final QMUICommonListItemView secondItem;

    public SettingItemClickListener(SettingActivity settingActivity, QMUICommonListItemView firstItem, QMUICommonListItemView secondItem) {
        this.activity = settingActivity;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
    }

    @Override
    public void onClick(View v) {
        // Clicks on views that are not QMUICommonListItemView open nothing.
        if (v instanceof QMUICommonListItemView) {
            QMUIDialog.CheckableDialogBuilder selectSettingsBuilder;
            if (TextUtils.equals(((QMUICommonListItemView) v).getText(), "图片翻译默认语言")) {

                SettingActivity.setPref(activity, activity.getSharedPreferences("usersetting", Activity.MODE_PRIVATE));
                selectSettingsBuilder = new QMUIDialog.CheckableDialogBuilder(activity);
                // An unset preference defaults to "0". A stored value that is not a number makes
                // parseInt throw NumberFormatException here.
                selectSettingsBuilder.setCheckedIndex(Integer.parseInt(SettingActivity.getPref(activity).getString("PtDefaultLang", "0")));

                selectSettingsBuilder.addItems(activity.translateLangs, new PtLangChoiceListener(this));
            } else {
                SettingActivity.setPref(activity, activity.getSharedPreferences("usersetting", Activity.MODE_PRIVATE));
                selectSettingsBuilder = new QMUIDialog.CheckableDialogBuilder(activity);
                selectSettingsBuilder.setCheckedIndex(Integer.parseInt(SettingActivity.getPref(activity).getString("ArsDefaultLang", "0")));

                selectSettingsBuilder.addItems(activity.faceLangs, new ArsLangChoiceListener(this));
            }

            selectSettingsBuilder.create(SettingActivity.getDialogStyle(this.activity)).show();
        }
    }
}
