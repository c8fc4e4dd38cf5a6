/*
 * Robolectric tests of buying uses end to end: the user opens the pay list, picks a tier and then
 * WeChat Pay, the app places an order at AppServer, and the test plays WeChat's reply by starting
 * WXPayEntryActivity with the intent the app sent. buy must run before weChatAnswers, because the
 * reply is read as the next activity start recorded after the purchase. WXApiImplV10.payErrCode is
 * static and shared by all tests: the first test leaves it as it is and gets an unpaid reply,
 * while the second sets 0 and restores -2 itself.
 */
package com.lorritor.phototranslatejun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.lorritor.phototranslatejun.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXApiImplV10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.ocr.auth.UsageManager;
import host.AppServer;
import host.StandIns;

/** Buying uses: the pay tier, WeChat Pay's order, the app server's order, WeChat's pay result. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test starts from StandIns.start on that test's own
        // application.
        StandIns.start(RuntimeEnvironment.getApplication());
    }

    /** Chooses the tier in the open pay list, confirms the payment; returns the new order's number. */
    private static String buy(String tier) throws Exception {
        // Snapshot of the server's order numbers, so the new order is found by difference and
        // orders from login or earlier buys are ignored.
        List<String> before = AppServer.orderNumbers();
        MiscUi.click(ShadowDialog.getLatestDialog(), tier);
        // The tier click opens a second dialog; waiting until its decor view shows the WeChat Pay
        // label keeps the next click from landing on the tier list.
        TestAccount.waitFor(() -> MiscUi.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("微信支付"));
        MiscUi.click(ShadowDialog.getLatestDialog(), "微信支付");
        TestAccount.waitFor(() -> AppServer.orderNumbers().size() > before.size());
        List<String> after = AppServer.orderNumbers();
        // removeAll leaves only the orders placed by this purchase; get(0) takes the first if more
        // than one appeared.
        after.removeAll(before);
        return after.get(0);
    }

    /** The WeChat app stand-in's answer, delivered at WXPayEntryActivity. */
    private static void weChatAnswers() {
        Intent reply = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The next recorded start must be the reply aimed at WXPayEntryActivity; setup then drives
        // that activity through its lifecycle so it handles the reply.
        assertEquals(WXPayEntryActivity.class.getName(), reply.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, reply).setup();
    }

    @Test
    public void purchaseEndsUnpaidAndTheUsesStay() throws Exception {
        int userId = TestAccount.login(2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fab).performClick();
        buy("10次 ¥1");
        weChatAnswers();
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        // An unpaid result changes nothing: 2 uses remain on the server and 2 in UsageManager's
        // local count.
        assertEquals(2, AppServer.usesOf(userId));
        assertEquals(2, UsageManager.fetchUsageNumber(userId));
    }

    @Test
    public void paidResultAddsTheUsesTheTierBuys() throws Exception {
        int userId = TestAccount.login(2);
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        TextView uses = user.findViewById(R.id.tvUsageNumber);
        TestAccount.waitFor(() -> uses.getText().toString().equals("2"));
        user.findViewById(R.id.btnBuy).performClick();
        // 0 makes the reply report success; the finally restores -2 even if buy throws, so later
        // tests get the unpaid reply again.
        WXApiImplV10.payErrCode = 0;
        try {
            String order = buy("50次 ¥4");
            // The order is marked paid at the server before WeChat's reply is delivered to the
            // app.
            AppServer.markPaid(order);
            weChatAnswers();
        } finally {
            WXApiImplV10.payErrCode = -2;
        }
        // 2 starting uses plus the tier's 50 gives 52, both on the page and in the local count.
        TestAccount.waitFor(() -> uses.getText().toString().equals("52"));
        assertEquals("52", uses.getText().toString());
        assertEquals(52, UsageManager.fetchUsageNumber(userId));
    }
}
