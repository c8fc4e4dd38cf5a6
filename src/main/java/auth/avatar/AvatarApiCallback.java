/*
 * Handles the reply to an avatar-related request for ImageActivity. A zero "ret" posts the
 * returned nickname for display, and the outcome is reported under one of two ids. A non-zero ret
 * or an error callback increments the activity's retry counter, which stops growing at 2.
 */
package auth.avatar;

import com.tencent.connect.avatar.ImageActivity;

import callback.AuthError;
import callback.UiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class AvatarApiCallback implements UiListener {
    public final ImageActivity activity;

    public AvatarApiCallback(ImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object response) {
        // The response must be a JSONObject; anything else throws a ClassCastException, which is
        // not caught here.
        JSONObject obj = (JSONObject) response;
        int ret = -1;
        try {
            // If "ret" is missing, the exception leaves ret at -1, so the retry check below still
            // runs. If "nickname" is missing on success, no report is sent.
            ret = obj.getInt("ret");
            String reportId;
            if (ret == 0) {
                String nickname = obj.getString("nickname");
                // The nickname goes through the activity's handler instead of being shown from
                // this callback directly.
                ImageActivity.getHandler(this.activity).post(new NicknameRunnable(this, nickname));
                reportId = "10659";
            } else {
                reportId = "10661";
            }
            this.activity.report(reportId, 0L);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A non-zero ret and onError share the same bounded retry check on ImageActivity.getRetryCount.
        if ((ret != 0) && (ImageActivity.getRetryCount(this.activity) < 2)) {
            ImageActivity.countRetry(this.activity);
        }
    }

    @Override
    public void onError(AuthError e) {
        if (ImageActivity.getRetryCount(this.activity) < 2) {
            ImageActivity.countRetry(this.activity);
        }
    }

    @Override
    public void onCancel() {
    }
}
