/*
 * Tests the About screen reached through the home screen's about button. Each row opens a dialog
 * whose text starts with the row label. The copy buttons put text on the clipboard and close their
 * dialog. The upgrade button opens the update URL only when a newer version code is known, and the
 * top bar's first button finishes the activity.
 */
package com.lorritor.phototranslatejun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageButton;

import com.lorritor.phototranslatejun.app.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private AboutActivity about;

    /**
     * Runs before each test, so every test starts from a fresh MainActivity and an AboutActivity
     * built from the intent the about button started.
     */
    @Before
    public void openFromTheHomeScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnAbout).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
    }

    private Dialog open(String rowText) {
        MiscUi.row(about.groupListView, rowText).performClick();
        // The check below makes sure the latest dialog belongs to this row: its text starts with
        // the row label.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(MiscUi.texts(dialog.getWindow().getDecorView()).startsWith(rowText));
        return dialog;
    }

    private String clipboard() {
        ClipboardManager cm = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text of the primary clip's first item, which is what the last copy put there.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void contactAndWebsiteRowsCopyTheirTextOrCancel() {
        Dialog contact = open("联系我们");
        MiscUi.click(contact, "复制");
        assertEquals("联系微信：sample_contact", clipboard());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // Copying also closes the dialog.
        assertFalse(contact.isShowing());

        Dialog website = open("官网");
        MiscUi.click(website, "复制");
        assertEquals("www.sample.example", clipboard());
        assertFalse(website.isShowing());

        for (String row : new String[]{"联系我们", "版本信息", "官网"}) {
            Dialog dialog = open(row);
            MiscUi.click(dialog, "取消");
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void versionRowUpgradesOnlyWhenANewerVersionIsKnown() {
        Dialog version = open("版本信息");
        MiscUi.click(version, "立即升级");
        assertEquals("当前最新版本，不需要升级", ShadowToast.getTextOfLatestToast());
        assertFalse(version.isShowing());
        // With no newer version known, only the toast appears and no activity is started.
        assertEquals(null, shadowOf(about).getNextStartedActivity());

        // latestVersionCode is static and shared, so it is restored in finally to keep other tests
        // unaffected.
        int latest = MyApplication.latestVersionCode;
        // One above the app's own versionCode is enough to count as a newer version.
        MyApplication.latestVersionCode = MyApplication.versionCode + 1;
        try {
            MiscUi.click(open("版本信息"), "立即升级");
            Intent view = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // The view intent's data is exactly MyApplication.updateUrl.
            assertEquals(MyApplication.updateUrl, view.getDataString());
        } finally {
            MyApplication.latestVersionCode = latest;
        }
    }

    @Test
    public void topBarBackLeavesTheScreen() {
        // The first ImageButton inside the top bar is the one clicked to leave the screen.
        MiscUi.find(about.topBar, ImageButton.class).get(0).performClick();
        assertTrue(about.isFinishing());
    }
}
