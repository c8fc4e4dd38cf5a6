/*
 * Checks the gates in front of OCR. The home entry first asks the user to log in, then asks for
 * enough uses, before it starts OcrActivity. OcrActivity itself sends a user with no uses home,
 * and it won't open the camera until its recognition token is granted. Accounts come from
 * TestAccount.login with a use count, and uses granted on the server reach the app through
 * UsageManager.refresh. Dialog texts are read through OcrSteps.texts, which leaves out buttons, so
 * the expected lists hold only title and message.
 */
package com.lorritor.phototranslatejun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.ocr.auth.UsageManager;
import host.AppServer;

/**
 * The OCR entry's checks: login and uses on the home screen, then the OCR screen's own uses check
 * and no recognition before the SDK's token is granted.
 */
@RunWith(RobolectricTestRunner.class)
public class OcrGatesTest {

    @Test
    public void homeEntryAsksToLogInThenToBuyAndOpensOcrWithUses() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnOcr).performClick();
        // Logged out, the dialog shows just its title and the login prompt, in layout order.
        assertEquals(Arrays.asList("登录操作", "您需要登录才能使用哦"), OcrSteps.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        OcrSteps.clickDialogButton("马上登录");
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), login.getComponent().getClassName());
        // The extra "from" is "Ocr" here and "fab" for the home screen's button; it records which
        // entry sent the user to the user page.
        assertEquals("Ocr", login.getStringExtra("from"));

        // Log in with 0 uses and rebuild the home screen, so the next click runs against the new
        // account.
        int userId = TestAccount.login(0);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnOcr).performClick();
        Dialog balance = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("提示", "您的余额不足了，请充值！"), OcrSteps.texts(balance.getWindow().getDecorView()));
        OcrSteps.clickDialogButton("立即购买");
        // Choosing to buy closes the balance dialog and opens the purchase dialog in its place,
        // starting no activity.
        assertEquals(false, balance.isShowing());
        assertEquals("购买次数", OcrSteps.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0));
        assertNull(shadowOf(main).getNextStartedActivity());

        // Grant one use on the server, then refresh; the wait blocks until the client's count for
        // this user reads 1.
        AppServer.giveUses(userId, 1);
        UsageManager.refresh(main);
        TestAccount.waitFor(() -> UsageManager.fetchUsageNumber(userId) == 1);
        main.findViewById(R.id.btnOcr).performClick();
        assertEquals(OcrActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedTokenIsReportedAndKeepsTheButtonsFromTheCamera() throws Exception {
        TestAccount.login(3);
        // Blanking the baidu_ak setting makes the token request fail, and the error text appears
        // as the alert's message.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putString("baidu_ak", "").commit();
        OcrActivity activity = Robolectric.buildActivity(OcrActivity.class).setup().get();
        TestAccount.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("ak/sk is empty", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());

        // Drops intents queued while the screen started, so the check below sees only what the
        // button click starts.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.general_basic_button).performClick();
        assertEquals("token还未成功获取", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutUsesTheOcrScreenSendsTheUserHome() throws Exception {
        TestAccount.login(0);
        OcrActivity activity = Robolectric.buildActivity(OcrActivity.class).setup().get();
        // With 0 uses the OCR screen starts the home screen at once, and its button afterwards
        // starts nothing.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.general_basic_button).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
