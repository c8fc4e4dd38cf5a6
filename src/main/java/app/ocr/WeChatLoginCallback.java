/*
 * Handles the response to an access-token request. A 200 body with both "access_token" and
 * "openid" non-empty leads to activity.getWeChatUserInfo, while a network failure or a missing
 * value opens UserActivity instead. A non-200 code or an unparseable body ends the call with no
 * further step.
 */
package app.ocr;

import android.content.Intent;
import android.text.TextUtils;

import com.lorritor.phototranslatejun.LoginActivity;
import com.lorritor.phototranslatejun.UserActivity;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatLoginCallback implements okhttp3.Callback {
    public final LoginActivity activity;

    public WeChatLoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {


        // A network failure does not stop the flow; it goes straight to UserActivity with request
        // code 0.
        Intent mIntent = new Intent(activity, UserActivity.class);
        activity.startActivityForResult(mIntent, 0);

    }

    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
        LoginActivity.setResponseCode(activity, response.code());
        if (LoginActivity.getResponseCode(activity) == HttpURLConnection.HTTP_OK) {
            // The body is stored on the activity before parsing, since string() can be read only
            // once.
            LoginActivity.setResponseBody(activity, response.body().string());
            try {
                JSONObject weChatJsonObj = new JSONObject(LoginActivity.getResponseBody(activity));
                final String accessToken = weChatJsonObj.optString("access_token");
                final String openId = weChatJsonObj.optString("openid");
                // optString gives "" for an absent key, so a missing field counts as empty here.
                if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(openId))//任何一个值为空
                {
                    Intent intent = new Intent(activity, UserActivity.class);
                    activity.startActivityForResult(intent, 0);
                } else {
                    activity.getWeChatUserInfo(accessToken, openId);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
