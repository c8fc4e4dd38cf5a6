package app.ocr;

import com.lorritor.phototranslatejun.LoginActivity;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP callback for the WeChat profile request; on success it logs in with the profile fields.
 */
public class WeChatUserInfoCallback implements e.f_2 {
    public final LoginActivity activity;

    public WeChatUserInfoCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(e.e_2 call, IOException e) {
        // A network failure is only logged; the user stays on the login page.
        activity.loginHelper.log('e', "LoginActivity", "getWeChatUserInfo onFailure: ");
    }

    @Override
    public void a(e.e_2 call, e.G response) {
        LoginActivity.setResponseCode(activity, response.d_4);
        // Any status other than 200 is ignored.
        if (LoginActivity.getResponseCode(activity) == HttpURLConnection.HTTP_OK) {
            String responseString = response.g.i();
            try {
                JSONObject weChatUserInfoJsonObj = new JSONObject(responseString);

                // Missing fields arrive as empty strings from optString.
                String openId = weChatUserInfoJsonObj.optString("openid");
                String unionId = weChatUserInfoJsonObj.optString("unionid");
                String headImgUrl = weChatUserInfoJsonObj.optString("headimgurl");
                String nickName = weChatUserInfoJsonObj.optString("nickname");
                if (unionId != null) {
                    // openid and unionid come from this reply; the token used for the request is
                    // not passed on.
                    activity.loginWithWeChat(openId, unionId, headImgUrl, nickName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
