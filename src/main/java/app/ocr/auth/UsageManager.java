package app.ocr.auth;

import android.content.Context;

import com.lorritor.phototranslatejun.app.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Uses left on the app's server. The screens ask on the UI thread, so the count is the one the
 * server last gave for that user; {@link #refresh} and {@link #deductUsage} ask the server again.
 */
public class UsageManager {

    public static final String USER_API = "https://app.sample.example/phototranslatejun/public/app_1_0/user/";

    /**
     * Written from OkHttp's background callback threads and read on the UI thread, so it must be a
     * concurrent map.
     */
    private static final Map<Integer, Integer> usageNumbers = new ConcurrentHashMap<>();
    private static final OkHttpClient client = new OkHttpClient();

    public static int fetchUsageNumber(int userId) {
        // A user with no stored count reads as 0, the same as having no uses left.
        Integer usageNumber = usageNumbers.get(userId);
        return usageNumber == null ? 0 : usageNumber;
    }

    public static void setUsageNumber(int userId, int usageNumber) {
        // Overwrites the stored count. The last reply to arrive wins, whichever request it
        // answers.
        usageNumbers.put(userId, usageNumber);
    }

    /**
     * Asks the server for the logged-in user's uses.
     */
    public static void refresh(Context context) {
        post(context, "memberinfo.html", new FormBody.Builder());
    }

    /**
     * Takes one use of the given kind ("ocr", "ars", "ocrtranslate") at the server.
     */
    public static void deductUsage(Context context, String kind) {
        post(context, "deductusage.html", new FormBody.Builder().add("type", kind));
    }

    private static void post(Context context, String name, FormBody.Builder form) {
        MyApplication app = new MyApplication();
        String token = app.getUserInfo(context).get("token");
        // Captured before the request, so the reply is stored under the user who sent it, even if
        // the login changes meanwhile.
        final int userId = app.getLoginId();
        // With no token or an id of 0, nothing is sent and the cached count stays as it is.
        if (token == null || userId == 0) {
            return;
        }
        form.add("userid", String.valueOf(userId)).add("token", token);
        Request request = new Request.Builder().url(MyApplication.serviceUrl(USER_API + name)).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject data = new JSONObject(response.body().string()).optJSONObject("data");
                    // If the reply has no data object or no usage_number, the cached count stays
                    // as it is. A value that is not a number throws and is caught below.
                    if (data != null && data.has("usage_number")) {
                        setUsageNumber(userId, data.getInt("usage_number"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
