/*
 * OkHttp callback for the user-info request that records its outcome on UserActivity through
 * static setters. A failure or a non-200 status sets the response code to -1. A 200 body is kept
 * and parsed. When its code is 1, the data fields are stored on the activity, the usage count goes
 * to UsageManager, and UpdateUserViewTask is posted to show them. Any other code logs msg and sets
 * -1.
 */
package app.ocr;

import com.lorritor.phototranslatejun.UserActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import app.logging.AppLogger;
import app.ocr.auth.UsageManager;

public class UserInfoCallback implements okhttp3.Callback {
    public final UserActivity activity;

    public UserInfoCallback(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        UserActivity.setResponseCode(activity, -1);
        UserActivity.setResponseBody(activity, e.getMessage());
        AppLogger.write('d', "User", new StringBuilder("异步请求服务器会员数据错误: ").append(e.getMessage()).toString());
    }

    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
        UserActivity.setResponseCode(activity, response.code());
        if (UserActivity.getResponseCode(activity) == 200) { //判断请求是否成功
            //请求成功
            //获取body
            UserActivity.setResponseBody(activity, response.body().string());

            //json解析
            try {
                JSONObject mResult = new JSONObject(UserActivity.getResponseBody(activity));
                // optInt returns 0 for a missing or non-numeric code, which takes the error
                // branch.
                int codeStr = mResult.optInt("code");
                String msg = mResult.optString("msg");
                if(1 == codeStr) {
                    // A missing data key gives "", which throws. That is only printed and leaves
                    // the response code at 200.
                    String dataStr = mResult.optString("data");
                    JSONObject dataObj = new JSONObject(dataStr);
                    // The view task reads them back from these slots.
                    UserActivity.setUserId(activity, dataObj.optInt("user_id"));
                    UserActivity.setUsername(activity, dataObj.optString("username"));
                    UserActivity.setNickname (activity, dataObj.optString("nickname"));
                    UserActivity.setAvatarUrl(activity, dataObj.optString("avatar"));    // url
                    UserActivity.setUsageNumber(activity, dataObj.optString("usage_number"));    //usage_number
                    UserActivity.setVipFlag(activity, dataObj.optString("isvip"));
                    // The uses checks read the count the server gave last.
                    UsageManager.setUsageNumber(dataObj.optInt("user_id"), dataObj.optInt("usage_number"));

                    // OkHttp runs this callback off the main thread, so the view changes go
                    // through runOnUiThread.
                    activity.runOnUiThread(new UpdateUserViewTask(this));
                }else {
                    AppLogger.write('e', "User","Errmsg:" + msg);
                    UserActivity.setResponseCode(activity, -1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            UserActivity.setResponseCode(activity, -1);
        }
    }
}
