package com.lorritor.phototranslatejun.app;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.logging.AppLogger;
import app.translate.Translator;

/**
 * The application: keeps the login (token, expiry, user id) and the app-wide settings.
 * Callers also make it with {@code new MyApplication()}, so its instance methods work on the
 * context saved in onCreate.
 */
public class MyApplication extends Application {

    public static String appId = "com.lorritor.phototranslatejun";
    public static String currentVersion = "1.0";
    public static String latestVersion = "1.0";
    public static int versionCode = 1;
    public static int latestVersionCode = 1;
    public static String updateUrl = "https://www.sample.example";
    /** Where the last login prompt came from ("ocr", "ars", "ocrTranslate", "fab"), or null. */
    public static String loginSource;

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else runs, since the static helpers and every instance made with new
        // read their preferences through this context.
        appContext = getApplicationContext();
        AppLogger.init(this);
        new Translator(this, "YOUR_YOUDAO_APP_KEY");
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The address of a service the app calls: the {@code "setting"} preference named after the
     * URL's host replaces the scheme and host the code names (for example a server on this machine).
     */
    public static String serviceUrl(String url) {
        int hostStart = url.indexOf("://") + 3;
        int hostEnd = url.indexOf('/', hostStart);
        // With no path, the whole rest is the host and nothing is appended.
        if (hostEnd < 0) {
            hostEnd = url.length();
        }
        String address = appContext.getSharedPreferences("setting", MODE_PRIVATE).getString(url.substring(hostStart, hostEnd), null);
        return address == null ? url : address + url.substring(hostEnd);
    }

    /**
     * Asks for the permissions the recognizers and the camera need that are not granted yet;
     * {@code permissions} null means that default set.
     */
    public static void checkAuthorization(String[] permissions, Activity activity) {
        if (permissions == null) {
            permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            // Request code 0, so the answer goes to the activity's onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 0);
        }
    }

    public static void setSource(String source, Activity activity) {
        loginSource = source;
    }

    public static void setPendingAction(String source, Activity activity) {
        setSource(source, activity);
    }

    public static void trackEvent(String source, Activity activity) {
        setSource(source, activity);
    }

    private static SharedPreferences userPrefs(Context context) {
        // A null context falls back to the saved application context.
        return (context != null ? context : appContext).getSharedPreferences("userinfo", MODE_PRIVATE);
    }

    public void saveToken(Context context, String token, int expireTime, int expiresIn) {
        userPrefs(context).edit().putString("token", token).putInt("expiretime", expireTime)
                .putInt("expires_in", expiresIn).apply();
    }

    public void saveUserId(int userId) {
        userPrefs(null).edit().putInt("user_id", userId).apply();
    }

    /**
     * Stores the login at once; {@code (null, 0, 0)} is the logout.
     */
    public void saveUserInfo(Context context, String token, int userId, int expireTime) {
        // commit writes before returning, unlike apply in saveToken, so a read right after sees
        // the new login. expires_in is left as it was.
        userPrefs(context).edit().putString("token", token).putInt("user_id", userId)
                .putInt("expiretime", expireTime).commit();
    }

    public Map<String, String> getUserInfo(Context context) {
        SharedPreferences prefs = userPrefs(context);
        Map<String, String> info = new HashMap<>();
        info.put("token", prefs.getString("token", null));
        // Missing values come back as "0", and a missing token as null.
        info.put("user_id", String.valueOf(prefs.getInt("user_id", 0)));
        info.put("expiretime", String.valueOf(prefs.getInt("expiretime", 0)));
        info.put("expires_in", String.valueOf(prefs.getInt("expires_in", 0)));
        return info;
    }

    public int getLoginId() {
        return userPrefs(null).getInt("user_id", 0);
    }

    /**
     * Seconds left before the saved token expires.
     */
    public int getRemainCount() {
        // expiretime is in epoch seconds. A result of zero or less means expired, and no saved
        // login gives a large negative number.
        return userPrefs(null).getInt("expiretime", 0) - (int) (System.currentTimeMillis() / 1000);
    }
}
