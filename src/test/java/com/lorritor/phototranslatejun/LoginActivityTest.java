/*
 * Drives the WeChat login screen through Robolectric, building a fresh LoginActivity before each
 * test once StandIns.start has prepared the application, and destroying it afterwards. The tests
 * click its buttons, then read the intents the app starts from the application shadow's queue.
 * They act as the system by building the started WXEntryActivity or UserActivity with those
 * intents, and poll with TestAccount.waitFor for work that finishes off the main thread. One test
 * points the login requests at a MockWebServer through the "setting" preferences to feed the app
 * bad replies.
 */
package com.lorritor.phototranslatejun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorritor.phototranslatejun.app.MyApplication;
import com.lorritor.phototranslatejun.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.AppServer;
import host.StandIns;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Kept so tearDown can destroy the same activity this test built, ending its lifecycle before
     * the next test starts.
     */
    private ActivityController<LoginActivity> controller;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        // Runs before the activity is built, so LoginActivity's onCreate already sees whatever
        // StandIns.start prepared in the application.
        StandIns.start(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        login = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /**
     * Pops the oldest intent still queued by any startActivity in the application, or returns null
     * once the queue is empty, which lets tests assert that nothing more was launched.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void weChatLoginSavesTheTokenAndOpensTheUserPage() throws Exception {
        ((CheckBox) login.findViewById(R.id.protocol_cb)).setChecked(true);
        login.findViewById(R.id.btnWechatLogin).performClick();
        // tipDialog is read through the class, so it is a static field shared by every
        // LoginActivity; it must be showing while the login is under way.
        assertTrue(LoginActivity.tipDialog.isShowing());

        // The WeChat app stand-in answers at WXEntryActivity with a code.
        Intent reply = nextStarted();
        assertEquals(WXEntryActivity.class.getName(), reply.getComponent().getClassName());
        // Built with the reply intent, the WeChat entry screen handles the reply and finishes at
        // once.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, reply).setup().get().isFinishing());

        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it popped, so the UserActivity
        // intent is not lost when the condition first holds.
        TestAccount.waitFor(() -> (started[0] = nextStarted()) != null);
        assertEquals(UserActivity.class.getName(), started[0].getComponent().getClassName());
        // The checks go through a newly constructed MyApplication, so they pass only if the
        // login's token, id and remaining count can be read back from outside the running
        // application object.
        MyApplication app = new MyApplication();
        assertNotNull(app.getUserInfo(login).get("token"));
        assertNotEquals(0, app.getLoginId());
        assertTrue(app.getRemainCount() > 0);
        // The progress dialog may close after the user page is queued, so its closing is polled
        // separately.
        TestAccount.waitFor(() -> !LoginActivity.tipDialog.isShowing());

        // The user page shows the WeChat profile the app's server keeps, avatar included.
        UserActivity user = Robolectric.buildActivity(UserActivity.class, started[0]).setup().get();
        TextView nickname = user.findViewById(R.id.tvNickname);
        ImageView avatar = user.findViewById(R.id.ivAvatar);
        // Profile text and avatar load asynchronously; the wait ends only when both the nickname
        // prefix and a drawable are present.
        TestAccount.waitFor(() -> nickname.getText().toString().startsWith("微信用户") && avatar.getDrawable() != null);
    }

    @Test
    public void loginReplyWithoutAUsableTokenIsReported() throws Exception {
        MockWebServer server = new MockWebServer();
        // Expiry in epoch seconds, 7200 s ahead, so the first reply fails only on its empty token
        // and not on an expired time.
        long expiry = System.currentTimeMillis() / 1000 + 7200;
        // The app's server answers once with an empty token, then with no expiry time.
        server.enqueue(new MockResponse().setBody("{\"code\":1,\"data\":{\"token\":\"\",\"expiretime\":" + expiry
                + ",\"expires_in\":7200,\"user_id\":1001}}"));
        // The second reply carries a token but no expiretime field, and it must raise the same
        // toast as the empty token.
        server.enqueue(new MockResponse().setBody("{\"code\":1,\"data\":{\"token\":\"t1001\",\"expires_in\":7200,\"user_id\":1001}}"));
        server.start();
        // commit() writes synchronously, so the next login request already goes to the mock
        // server's port.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putString(AppServer.HOST, "http://127.0.0.1:" + server.getPort()).commit();
        ((CheckBox) login.findViewById(R.id.protocol_cb)).setChecked(true);
        // One round per queued reply; MockWebServer serves enqueued responses in order.
        for (int i = 0; i < 2; i++) {
            // Clearing old toasts makes the wait below match only the toast raised in this round.
            ShadowToast.reset();
            login.findViewById(R.id.btnWechatLogin).performClick();
            // Building the WeChat reply screen from the queued intent is what sends the login
            // request to the mock server.
            Robolectric.buildActivity(WXEntryActivity.class, nextStarted()).setup();
            TestAccount.waitFor(() -> "token未能正常保存！".equals(ShadowToast.getTextOfLatestToast()));
        }
        TestAccount.waitFor(() -> !LoginActivity.tipDialog.isShowing());
        // Neither bad reply may lead on to the user page.
        assertNull(nextStarted());
        server.shutdown();
    }

    @Test
    public void aReplyDeliveredToTheOpenWeChatScreenIsHandled() {
        ((CheckBox) login.findViewById(R.id.protocol_cb)).setChecked(true);
        login.findViewById(R.id.btnWechatLogin).performClick();
        Intent reply = nextStarted();
        // The screen is open on a launch with no reply; the reply then comes as a new intent.
        ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent(login, WXEntryActivity.class)).setup();
        // Launched with a plain intent and no reply, the screen stays open.
        assertFalse(entry.get().isFinishing());
        // newIntent hands the reply to the running screen through onNewIntent, and that alone must
        // make it finish.
        entry.newIntent(reply);
        assertTrue(entry.get().isFinishing());
    }

    @Test
    public void loginButtonWaitsForTheAgreement() {
        // The agreement box is left unchecked, so the click must show the prompt dialog and start
        // nothing.
        login.findViewById(R.id.btnWechatLogin).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(MiscUi.texts(prompt.getWindow().getDecorView()).contains("请先勾选同意用户协议"));
        assertNull(nextStarted());
        // MiscUi.click also idles the main looper, so the dismissal has run before the next click.
        MiscUi.click(prompt, "确定");

        login.findViewById(R.id.tvAgreement).performClick();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(MiscUi.texts(agreement.getWindow().getDecorView()).contains(login.getString(R.string.agreement_text)));
        MiscUi.click(agreement, "我知道了");
        assertTrue(!agreement.isShowing());

        // Skipping login opens the home screen and finishes the login screen.
        login.findViewById(R.id.btnLater).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
