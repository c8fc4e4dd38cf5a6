/*
 * Tests the feedback form opened from the home screen. setUp starts the test server, and openForm
 * builds MainActivity, opens the form and fills its two text fields in view order. A filled form
 * must reach AppServer with the user's id, token and the home screen's random seed. An empty field
 * must keep the form open and send nothing. An unreachable host must give the failure toast and
 * also leave the form open.
 */
package com.lorritor.phototranslatejun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

import com.lorritor.phototranslatejun.app.MyApplication;

import host.AppServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * The activity is kept so the token can be looked up through the same context that sent it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestAccount.startServer();
    }

    /**
     * Writes address under AppServer.HOST in the "setting" preferences, from which the app takes
     * its server's address.
     */
    private static void pointAppServerAt(String address) {
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putString(AppServer.HOST, address).commit();
    }

    /** Opens the form from the home screen and fills its two fields. */
    private Dialog openForm(String wechat, String content) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnFeedback).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The fields are found in view-tree order: the first is the WeChat contact and the second
        // is the content.
        List<EditText> fields = MiscUi.find(dialog.getWindow().getDecorView(), EditText.class);
        fields.get(0).setText(wechat);
        fields.get(1).setText(content);
        return dialog;
    }

    @Test
    public void reportFromTheHomeScreenReachesTheServer() throws Exception {
        // The account has no uses, and feedback is still accepted.
        int userId = TestAccount.login(0);
        Dialog dialog = openForm("wx_reporter", "拍照翻译没有结果");
        MiscUi.click(dialog, "提交");
        TestAccount.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(dialog.isShowing());
        // Reports build up across tests, so the one sent here is found by its unique content.
        Map<String, String> report = null;
        for (Map<String, String> r : AppServer.reports()) {
            if ("拍照翻译没有结果".equals(r.get("content"))) {
                report = r;
            }
        }
        assertEquals("wx_reporter", report.get("wechat"));
        assertEquals(String.valueOf(userId), report.get("userid"));
        assertEquals(new MyApplication().getUserInfo(main).get("token"), report.get("token"));
        assertEquals(MainActivity.randomSeed, report.get("random"));
    }

    @Test
    public void emptyFieldsKeepTheFormOpenAndSendNothing() {
        // The count is taken first, so the later assert proves that neither rejected submit sent
        // anything.
        int before = AppServer.reports().size();
        Dialog dialog = openForm("", "内容");
        MiscUi.click(dialog, "提交");
        assertEquals("联系微信不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // This time the contact is filled and the content is cleared, so the second check is the
        // one that fails.
        MiscUi.find(dialog.getWindow().getDecorView(), EditText.class).get(0).setText("wx_reporter");
        MiscUi.find(dialog.getWindow().getDecorView(), EditText.class).get(1).setText("");
        MiscUi.click(dialog, "提交");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(before, AppServer.reports().size());

        MiscUi.click(dialog, "取消");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void unreachableServerShowsTheFailureToastAfterAnEmptyField() throws Exception {
        int closedPort;
        // A free port is taken and then closed, so nothing listens there and the request is
        // refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        pointAppServerAt("http://127.0.0.1:" + closedPort);
        Dialog dialog = openForm("", "内容");
        MiscUi.click(dialog, "提交");
        // The empty-field state (-1) must not stand for the answer of the request that follows.
        MiscUi.find(dialog.getWindow().getDecorView(), EditText.class).get(0).setText("wx_reporter");
        MiscUi.click(dialog, "提交");
        TestAccount.waitFor(() -> "数据错误，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
        // The form stays open after the failure, so it can be sent again.
        assertTrue(dialog.isShowing());
    }
}
