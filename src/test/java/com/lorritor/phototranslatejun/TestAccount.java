package com.lorritor.phototranslatejun;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.lorritor.phototranslatejun.app.MyApplication;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import app.ocr.auth.UsageManager;
import host.AppServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Test set-up behind the login and uses checks: a new user logs in at the app's server stand-in,
 * the app stores the login as TokenRefreshCallback does, and the test's own call gives it uses.
 */
public class TestAccount {

    /** Starts the app's server stand-in and points the app at it. */
    public static String startServer() throws Exception {
        String address = AppServer.start();
        // commit writes before returning, so the app sees the address as soon as it reads this
        // file.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putString(AppServer.HOST, address).commit();
        return address;
    }

    /** Logs a new user in with the given uses; returns its user id. */
    public static int login(int uses) throws Exception {
        String address = startServer();
        // A random openid makes every login a new user, so counts never carry over between tests.
        Request request = new Request.Builder().url(address + "/phototranslatejun/public/app_1_0/user/login.html")
                .post(new FormBody.Builder().add("openid", UUID.randomUUID().toString()).add("nickname", "tester").build())
                .build();
        JSONObject data;
        // The try block closes the response even when parsing throws.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            data = new JSONObject(response.body().string()).getJSONObject("data");
        }
        int userId = data.getInt("user_id");
        MyApplication app = new MyApplication();
        app.saveToken(RuntimeEnvironment.getApplication(), data.getString("token"), data.getInt("expiretime"), data.getInt("expires_in"));
        app.saveUserId(userId);
        // Uses are given after login, so the server first has to know the user id.
        AppServer.giveUses(userId, uses);
        UsageManager.refresh(RuntimeEnvironment.getApplication());
        // Callers start with the local count already equal to the given uses.
        waitFor(() -> UsageManager.fetchUsageNumber(userId) == uses);
        return userId;
    }

    /** Runs the main looper until the condition holds (at most 20 s). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        // The condition is checked first; if it already holds, the looper is not run.
        while (!condition.getAsBoolean()) {
            // Checked before each round, so the wait fails after about 20000 ms.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // The pause lets background work, such as OkHttp calls, move on between looper runs.
            Thread.sleep(20);
        }
    }
}
