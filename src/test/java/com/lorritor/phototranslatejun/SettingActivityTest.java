/*
 * Robolectric test that settings opened from the home screen store each choice in the
 * "usersetting" preferences, and that a new SettingActivity shows those choices again. choose
 * drives one language row: it clicks the row, picks the radio button in the dialog that opens, and
 * then checks the toast and that the dialog has closed. Rows are found by their visible labels,
 * not by view ids.
 */
package com.lorritor.phototranslatejun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.RadioButton;

import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private static QMUICommonListItemView row(SettingActivity activity, String text) {
        return MiscUi.row(activity.groupListView, text);
    }

    private static void choose(QMUICommonListItemView row, String language) {
        row.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        MiscUi.withText(dialog.getWindow().getDecorView(), RadioButton.class, language).performClick();
        // Runs posted main-thread work, so the toast and the dialog's dismissal have happened
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("你选择了 " + language, ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void eachRowFromTheHomeScreenStoresAndShowsItsChoice() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnSetting).performClick();
        // Robolectric records the start instead of performing it; the intent is checked and then
        // used to build SettingActivity.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next).setup().get();

        // The switch row opens no language dialog; its switch stores the mode.
        QMUICommonListItemView accurate = row(settings, "开启高精度识别模式");
        accurate.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No dialog has been shown in this test, so the latest dialog is still null.
        assertNull(ShadowDialog.getLatestDialog());
        // Toggling the switch is what stores the mode checked below.
        accurate.getSwitch().performClick();

        choose(row(settings, "图片翻译默认语言"), "日文");
        assertTrue(MiscUi.texts(row(settings, "图片翻译默认语言")).contains("日文"));
        choose(row(settings, "面对面翻译默认语言"), "英文");
        assertTrue(MiscUi.texts(row(settings, "面对面翻译默认语言")).contains("英文"));

        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("usersetting", Context.MODE_PRIVATE);
        // All three values are stored as strings; the two language values are the ones these
        // choices are expected to produce.
        assertEquals("1", prefs.getString("accurateIndex", null));
        assertEquals("2", prefs.getString("PtDefaultLang", null));
        assertEquals("1", prefs.getString("ArsDefaultLang", null));

        // Built without the intent, so the choices must come back from the preferences alone.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(row(again, "开启高精度识别模式").getSwitch().isChecked());
        assertTrue(MiscUi.texts(row(again, "图片翻译默认语言")).contains("日文"));
        assertTrue(MiscUi.texts(row(again, "面对面翻译默认语言")).contains("英文"));
    }
}
