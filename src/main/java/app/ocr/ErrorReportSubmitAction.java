/*
 * Validates and submits the feedback form from ErrorReportClickListener, with
 * MainActivity.errorReportState as the state it shares with ErrorReportCallback. onClick must
 * store the shown dialog in formDialog first. showResult dismisses that dialog on success, whether
 * it is called directly or later by the callback on the UI thread.
 */
package app.ocr;

import android.text.TextUtils;
import android.util.Log;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.lorritor.phototranslatejun.MainActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import app.util.ImageFileHelper;
import com.lorritor.phototranslatejun.app.MyApplication;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Checks the report form, sends it, and shows a toast for the current state in errorReportState: at once
 * for an empty field, from ErrorReportCallback once the request has answered.
 */
public class ErrorReportSubmitAction implements QMUIDialogAction.ActionListener {
    public final ErrorReportClickListener listener;
    public final MainActivity.FeedbackDialogBuilder dialog;
    /**
     * Set on every click and read by showResult, which may run after onClick has returned.
     */
    private QMUIDialog formDialog;

    public ErrorReportSubmitAction(ErrorReportClickListener listener, MainActivity.FeedbackDialogBuilder dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        formDialog = dialog;
        String wx = this.dialog.wechatInput.getText().toString();
        String content = this.dialog.contentInput.getText().toString();

        // The WeChat field is checked before the content, so with both empty only the -1 toast
        // appears and the keyboard goes to the WeChat field.
        if (TextUtils.isEmpty(wx)) {
            ImageFileHelper.setKeyboardShown(this.dialog.wechatInput, true);
            listener.activity.errorReportState = -1;
        } else if (TextUtils.isEmpty(content)) {
            ImageFileHelper.setKeyboardShown(this.dialog.contentInput, true);
            listener.activity.errorReportState = -2;
        } else {
            OkHttpClient client = new OkHttpClient();
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("userid", "" + MainActivity.getUserId(listener.activity));
            formBuilder.add("wechat", wx);
            formBuilder.add("content", content);
            formBuilder.add("random", MainActivity.randomSeed);
            // A missing token is sent as an empty value rather than left out.
            formBuilder.add("token", (MainActivity.getToken(listener.activity) != null) ? MainActivity.getToken(listener.activity) : "");
            FormBody paramsBody = formBuilder.build();
            Request.Builder requestBuilder = new Request.Builder();
            // The address goes through MyApplication.serviceUrl before use.
            requestBuilder.url(MyApplication.serviceUrl("https://app.sample.example/phototranslatejun/public/app_1_0/user/errreport.html"));
            requestBuilder.post(paramsBody);
            Request request = requestBuilder.build();
            Call call = client.newCall(request);
            // The request is asynchronous; ErrorReportCallback sets errorReportState and shows the result.
            call.enqueue(new ErrorReportCallback(this));
            // Returns here so showResult does not run before the reply has set the state; the
            // callback calls it instead.
            return;
        }
        showResult();
    }

    /**
     * Shows the toast for errorReportState; on success the form is closed.
     */
    public void showResult() {
        QMUIDialog dialog = formDialog;

        Log.e("errReportFlag=", "errReportFlag=" + listener.activity.errorReportState);
        String reason;
        // -1: empty WeChat id, -2: empty content, 0: request failed, 1: report sent
        int state = listener.activity.errorReportState;
        // On -1, -2 and 0 the form stays open so the user can correct it, and only state 1 closes
        // it.
        if (state == -1) {
            reason = "联系微信不能为空";
        } else if (state == -2) {
            reason = "内容不能为空";
        } else if (state == 0) {
            reason = "数据错误，请稍后再试！";
        } else if (state == 1) {
            reason = "发送成功";
            ImageFileHelper.showToast(reason);
            // Uses formDialog, so onClick must have run on this instance first.
            dialog.dismiss();
            return;
        } else {
            // Any other value shows no toast and leaves the form open.
            return;
        }
        ImageFileHelper.showToast(reason);
    }
}
