/*
 * Handles the order-creation HTTP call for the main activity and reduces its outcome to a pay
 * state on the activity. The state is -1 for a network failure, a non-200 status or a JSON code
 * other than 1; otherwise it is the HTTP status. On a 200 reply the body text is stored on the
 * activity before it is parsed.
 */
package app.ocr;

import com.lorritor.phototranslatejun.MainActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import app.logging.AppLogger;
import app.util.text.StringHelper;

public class OrderHttpCallback implements okhttp3.Callback {
    public final MainActivity activity;

    public OrderHttpCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * 请求失败
     *
     * @param call      请求对象
     * @param exception 抛出的异常信息
     */
    @Override
    public void onFailure(okhttp3.Call call, IOException exception) {
        // A failed call never reaches the server, so there is no status code; -1 and the exception
        // message stand for it.
        MainActivity.setPayState(activity, -1);
        MainActivity.setResponseBody(activity, exception.getMessage());
        AppLogger.write('d', MainActivity.TAG, StringHelper.newBuilder("onFailure: ").append(exception.getMessage()).toString());
    }

    /**
     * 请求成功
     *
     * @param call     请求对象
     * @param response 响应对象
     */
    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
        MainActivity.setPayState(activity, response.code());
        if (MainActivity.getPayState(activity) == 200) {
            // OkHttp lets a body be read only once, so it is stored first and the parser reads the
            // stored copy.
            MainActivity.setResponseBody(activity, response.body().string());
            try {
                JSONObject jsonObject = new JSONObject(MainActivity.getResponseBody(activity));
                // optInt gives 0 when code is missing, so a reply without it counts as a failure
                // and sets the state to -1.
                int code = jsonObject.optInt("code");
                String msg = jsonObject.optString("msg");
                if (code == 1) {
                    // 发送订单创建请求成功
                    AppLogger.write('e', MainActivity.TAG, "订单创建完成，" + msg);
                } else {
                    AppLogger.write('e', MainActivity.TAG, "Errmsg，" + msg);
                    MainActivity.setPayState(activity, -1);
                }
            } catch (JSONException e) {
                // Unparseable JSON is only printed, so the pay state stays at 200.
                e.printStackTrace();
            }
        } else {
            MainActivity.setPayState(activity, -1);
        }
    }
}
