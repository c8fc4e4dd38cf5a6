/*
 * OkHttp callback for a token request from LoginActivity. On HTTP 200 the body is kept on the
 * activity, and the "data" object's token, expiry fields and user id are saved through
 * MyApplication before the token is read back. Only a non-empty token with a positive remaining
 * count closes the tip dialog and opens UserActivity. Transport failures, non-200 codes and parse
 * errors set the response code to -1, and an unconfirmed save or a parse error ends in a
 * "token未能正常保存！" toast.
 */
package app.ocr;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import app.logging.AppLogger;

import com.lorritor.phototranslatejun.LoginActivity;
import com.lorritor.phototranslatejun.UserActivity;
import com.lorritor.phototranslatejun.app.MyApplication;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRefreshCallback implements okhttp3.Callback {
    public final LoginActivity activity;

    public TokenRefreshCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        // -1 marks a transport failure, and the exception message is stored in place of a body.
        LoginActivity.setResponseCode(activity, -1);
        LoginActivity.setResponseBody(activity, e.getMessage());
        AppLogger.write('d', "LoginActivity", "onFailure: " + e.getMessage());
    }

    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
        LoginActivity.setResponseCode(activity, response.code());
        if (LoginActivity.getResponseCode(activity) == HttpURLConnection.HTTP_OK) {
            // OkHttp's body can be read only once, so it is stored on the activity and later reads
            // go through getResponseBody.
            LoginActivity.setResponseBody(activity, response.body().string());
            try {
                JSONObject mLocalJsonObject = new JSONObject(LoginActivity.getResponseBody(activity));
                // optString returns the "data" object as JSON text, which the next line parses
                // again. A missing "data" gives "", which makes that parse throw.
                String strData = mLocalJsonObject.optString("data");
                JSONObject mDataJsonObj = new JSONObject(strData);
                String strToken = mDataJsonObj.optString("token");
                String expireTime = mDataJsonObj.optString("expiretime");
                String expiresIn = mDataJsonObj.optString("expires_in");
                String userId = mDataJsonObj.optString("user_id");

                MyApplication mAppGlobal = new MyApplication();
                // Integer.valueOf throws NumberFormatException when a field is empty or not a
                // number; it is caught below with JSONException.
                mAppGlobal.saveToken(activity, strToken, Integer.valueOf(expireTime), Integer.valueOf(expiresIn));
                mAppGlobal.saveUserId(Integer.valueOf(userId));
                Map userInfo = new HashMap<>();
                userInfo = mAppGlobal.getUserInfo(activity);
                // The token is read back through getUserInfo rather than taken from the response,
                // so the check below tests what was stored after saving.
                final String refreshToken = (String) userInfo.get("token");
                int remainCnt = mAppGlobal.getRemainCount();
                // Only "***" or an empty string is logged, showing whether a token exists without
                // its value.
                AppLogger.write('e', "LoginActivity", "重新获取 token=" + (TextUtils.isEmpty(refreshToken) ? "" : "***"));

                //检验一下token是否成功，
                if (!TextUtils.isEmpty(refreshToken) && remainCnt > 0)
                {
                    //Dismiss tipDialog
                    LoginActivity.tipDialog.dismiss();
                    //进入用户中心
                    Intent intent = new Intent(activity, UserActivity.class);
                    activity.startActivityForResult(intent, 0);

                } else {
                    // This callback runs on OkHttp's thread, so the toast is shown on the UI thread.
                    activity.runOnUiThread(() -> Toast.makeText(MyApplication.getAppContext(), "token未能正常保存！", Toast.LENGTH_LONG).show());
                    AppLogger.write('e', "LoginActivity", "token未能正常保存！");

                }

            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
                // A parse failure is recorded like a failed request, with response code -1.
                LoginActivity.setResponseCode(activity, -1);
                LoginActivity.tipDialog.dismiss();
                activity.runOnUiThread(() -> Toast.makeText(MyApplication.getAppContext(), "token未能正常保存！", Toast.LENGTH_LONG).show());
            }
        } else {
            //返回不是成功时，将返回码置为-1
            LoginActivity.setResponseCode(activity, -1);
            // Only this branch closes the response explicitly; in the 200 branch, string()
            // consumes and closes the body.
            response.close();
        }
    }
}
