/*
 * Checks that the SDK stays unauthorized. A full app start sends the update request to a local
 * licence server, which refuses it. A granting reply on its own also does not set
 * Translator.initialized. The first test reads the static flag directly and through all three
 * isAuthorized helpers.
 */
package app.translate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import app.device.net.UpdateCallback;

import com.lorritor.phototranslatejun.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.LicenceServer;

@RunWith(RobolectricTestRunner.class)
public class TranslatorTest {

    /** SDK init (MyApplication.onCreate) sends its signed update request to the licence server, which refuses. */
    @Test
    public void sdkInitAsksTheLicenceServerAndIsRefused() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Stores the local server's address under this key, which is where the update request in
        // this test ends up.
        application.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putString("updateinfo.youdao.com", LicenceServer.start()).commit();
        // Cleared first, so a request left from an earlier test is not taken for this one.
        LicenceServer.lastRequest = null;

        ((MyApplication) application).onCreate();

        assertNotNull(Translator.appContext);
        // RequestHelper posts from a new thread, so the test polls for up to 10 seconds for the
        // body to arrive.
        long end = System.currentTimeMillis() + 10000;
        while (LicenceServer.lastRequest == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        String body = LicenceServer.lastRequest;
        assertNotNull(body);
        // The body carries the s value and et=base64, the pair RequestHelper.signParams builds.
        assertTrue(body, body.contains("s=") && body.contains("et=base64"));
        // Gives the refusal reply time to be handled before the flag is read.
        Thread.sleep(200);
        assertFalse(Translator.initialized);
        assertFalse(lib.sdk.core.util.helper.ImageFileHelper.isAuthorized());
        assertFalse(support.base.util.file.helper.ImageFileHelper.isAuthorized());
        assertFalse(app.support.util.common.helper.ImageFileHelper.isAuthorized());
    }

    /** A reply that grants the key still leaves the SDK unauthorized: the native check of the app refuses. */
    @Test
    public void aGrantingReplyAloneDoesNotAuthorize() {
        // onResult and onError are called directly on the test thread, so their effect is visible
        // at once.
        new UpdateCallback(RuntimeEnvironment.getApplication()).onResult("{\"errorCode\":\"0\"}");
        assertFalse(lib.sdk.core.util.helper.ImageFileHelper.isAuthorized());
        new UpdateCallback(RuntimeEnvironment.getApplication()).onError(TranslateError.REQUEST_ERROR);
        assertFalse(lib.sdk.core.util.helper.ImageFileHelper.isAuthorized());
    }
}
