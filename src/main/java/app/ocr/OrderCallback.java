/*
 * OkHttp callback for an order request from the user screen; it keeps the outcome in the screen's
 * shared response code and body. A network failure stores -1 and the error message. An HTTP 200
 * reply stores its text and keeps 200 only when its JSON code is 1. Any other HTTP status, or any
 * other JSON code, leaves -1.
 */
package app.ocr;

import com.lorritor.phototranslatejun.UserActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import app.logging.AppLogger;
import app.util.text.StringHelper;

public class OrderCallback implements okhttp3.Callback {
    public final UserActivity activity;

    public OrderCallback(UserActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        // On failure the status is -1, and the error message takes the place of the response text.
        UserActivity.setResponseCode(this.activity, -1);
        UserActivity.setResponseBody(this.activity, e.getMessage());
        AppLogger.write('d', "User", StringHelper.newBuilder("onFailure: ").append(e.getMessage()).toString());
    }

    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
        try {
            // Set before the body is read, so if the body is not JSON the catch below leaves the
            // status at 200 with the text stored.
            UserActivity.setResponseCode(this.activity, response.code());
            if (UserActivity.getResponseCode(this.activity) == 200) {
                // string() consumes the body, so it is read once and kept through setResponseBody
                // for the parse and for later readers.
                UserActivity.setResponseBody(this.activity, response.body().string());
                JSONObject jsonObject = new JSONObject(UserActivity.getResponseBody(this.activity));
                int returnCode = jsonObject.optInt("code");
                String returnMessage = jsonObject.optString("msg");
                // Only code 1 counts as a created order. Any other code resets the status to -1.
                if (returnCode == 1) {
                    AppLogger.write('e', "User", "订单创建完成，" + returnMessage);
                } else {
                    AppLogger.write('e', "User", "Errmsg，" + returnMessage);
                    UserActivity.setResponseCode(activity, -1);
                }
            } else {
                UserActivity.setResponseCode(this.activity, -1);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
