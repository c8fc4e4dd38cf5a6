/*
 * Checks the home screen's floating button in both login states. With no saved account its click
 * shows a login dialog whose button opens UserActivity, with the extra "from" set to "fab". After
 * TestAccount.login its click shows a dialog that contains every entry of the pay_tiers array.
 * Dialog texts are read and clicked through MiscUi.
 */
package com.lorritor.phototranslatejun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The home screen's login/buy button. */
@RunWith(RobolectricTestRunner.class)
public class LoginFabTest {

    @Test
    public void loggedOutItLeadsToTheUserPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No account is saved in this test, so the click must raise the login dialog and not the
        // pay dialog.
        main.findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(MiscUi.texts(dialog.getWindow().getDecorView()).contains("您需要登录才能使用哦"));
        MiscUi.click(dialog, "马上登录");
        // MiscUi.click has already idled the main looper, so the intent is queued by now.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("fab", intent.getStringExtra("from"));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void loggedInItOpensThePayTiers() throws Exception {
        // A logged-in user with 0 uses is enough for the button to show the pay tiers.
        TestAccount.login(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fab).performClick();
        String texts = MiscUi.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Each tier string from resources must appear somewhere in the "|"-joined dialog text.
        for (String tier : main.getResources().getStringArray(R.array.pay_tiers)) {
            assertTrue(texts.contains(tier));
        }
    }
}
