/*
 * Reads a user-info response and, on HTTP 200, passes its "openid", "unionid", "headimgurl" and
 * "nickname" values to activity.loginWithWeChat. A network failure is only logged, and a non-200
 * code or an unparseable body stops without a login.
 */
package app.ocr;

import app.logging.AppLogger;

import com.lorritor.phototranslatejun.LoginActivity;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatUserInfoCallback implements okhttp3.Callback {
    public final LoginActivity activity;

    public WeChatUserInfoCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        AppLogger.write('e', "LoginActivity", "getWeChatUserInfo onFailure: ");
    }

    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
        LoginActivity.setResponseCode(activity, response.code());
        if (LoginActivity.getResponseCode(activity) == HttpURLConnection.HTTP_OK) {
            // Unlike the login and token callbacks, the body is kept in a local variable and not
            // stored on the activity.
            String responseString = response.body().string();
            try {
                JSONObject weChatUserInfoJsonObj = new JSONObject(responseString);

                // optString gives "" for a missing key, so absent fields reach loginWithWeChat as
                // empty strings.
                String openId = weChatUserInfoJsonObj.optString("openid");
                String unionId = weChatUserInfoJsonObj.optString("unionid");
                String headImgUrl = weChatUserInfoJsonObj.optString("headimgurl");
                String nickName = weChatUserInfoJsonObj.optString("nickname");
                if (unionId != null) {
                    activity.loginWithWeChat(openId, unionId, headImgUrl, nickName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
