/*
 * Robolectric tests of the user page with an account logged in through TestAccount. The first
 * checks that the page shows the server's member data. The second checks that logging out through
 * the avatar dialog clears the stored login and sends the user home, after which the page
 * redirects to login. nextStarted reads the activity starts that Robolectric records instead of
 * running them.
 */
package com.lorritor.phototranslatejun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.lorritor.phototranslatejun.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ocr.auth.UsageManager;

@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {

    private static String text(UserActivity user, int id) {
        return ((TextView) user.findViewById(id)).getText().toString();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void userPageShowsTheServersMemberInfo() throws Exception {
        int userId = TestAccount.login(3);
        // Zeroes the local count, so the 3 shown must come from the page's own fetch and not from
        // login's local value.
        UsageManager.setUsageNumber(userId, 0);
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        TestAccount.waitFor(() -> text(user, R.id.tvUsageNumber).equals("3"));
        assertEquals("tester", text(user, R.id.tvNickname));
        assertEquals(String.valueOf(userId), text(user, R.id.tvUid));
        // The nickname is the one TestAccount.login sends; the username is expected to be built
        // from the user id.
        assertEquals("wx_" + userId, text(user, R.id.tvUsername));
        assertEquals("否", text(user, R.id.tvIsvip));
        // The fetched count is also written back to the local UsageManager, replacing the 0 set
        // above.
        assertEquals(3, UsageManager.fetchUsageNumber(userId));
    }

    @Test
    public void logoutFromTheAvatar() throws Exception {
        TestAccount.login(0);
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        user.findViewById(R.id.ivAvatar).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only closes the dialog; the token stays stored.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!dialog.isShowing());
        assertTrue(new MyApplication().getUserInfo(user).get("token") != null);

        // A second avatar click opens a new dialog, and its positive button logs out.
        user.findViewById(R.id.ivAvatar).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(new MyApplication().getUserInfo(user).get("token"));
        // After logout the login id reads 0 and the next started activity is MainActivity.
        assertEquals(0, new MyApplication().getLoginId());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Logged out, the user page leads to the login page.
        UserActivity again = Robolectric.buildActivity(UserActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // With no token, the page starts LoginActivity and finishes itself during setup.
        assertTrue(again.isFinishing());
    }
}
