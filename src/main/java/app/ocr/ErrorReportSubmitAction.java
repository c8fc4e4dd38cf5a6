package app.ocr;

import android.text.TextUtils;
import android.util.Log;

import c.d.a.f.a.d_2;
import com.lorritor.phototranslatejun.MainActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import app.util.ImageFileHelper;
import e.A;
import e.D;
import e.e_2;
import e.u;

/**
 * Checks the report form, sends it, and shows a toast for the current state in retryCount.
 */
public class ErrorReportSubmitAction implements QMUIDialogAction.a_2 {
    public final ErrorReportClickListener listener;
    public final MainActivity.PayDialogBuilder dialog;

    public ErrorReportSubmitAction(ErrorReportClickListener listener, MainActivity.PayDialogBuilder dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void a(d_2 dialog, int index) {
        String wx = this.dialog.y.getText().toString();
        String content = this.dialog.z.getText().toString();

        // The WeChat field is checked first; when both fields are empty, only that field is marked
        // and the code is -1.
        if (TextUtils.isEmpty(wx)) {
            ImageFileHelper.setErrorState(this.dialog.y, true);
            listener.activity.retryCount = -1;
        } else if (TextUtils.isEmpty(content)) {
            ImageFileHelper.setErrorState(this.dialog.z, true);
            listener.activity.retryCount = -2;
        } else {
            A client = new A();
            u.a_2 formBuilder = new u.a_2();
            formBuilder.a("userid", "" + MainActivity.getUserId(listener.activity));
            formBuilder.a("wechat", wx);
            formBuilder.a("content", content);
            formBuilder.a("random", MainActivity.randomSeed);
            // A missing token is sent as an empty string, so the field is never left out.
            formBuilder.a("token", (MainActivity.getToken(listener.activity) != null) ? MainActivity.getToken(listener.activity) : "");
            u paramsBody = formBuilder.a();
            D.a_2 requestBuilder2 = new D.a_2();
            requestBuilder2.b("https://app.sample.example/phototranslatejun/public/app_1_0/user/errreport.html");
            requestBuilder2.a(paramsBody);
            D request = requestBuilder2.a();
            e_2 call = client.a(request);
            // The request is asynchronous; ErrorReportCallback sets retryCount later.
            call.a(new ErrorReportCallback(this));
        }

        Log.e("errReportFlag=", "errReportFlag=" + listener.activity.retryCount);
        String reason;
        // -1: empty WeChat id, -2: empty content, 0: request failed, 1: report sent
        int state = listener.activity.retryCount;
        // Any other value returns with no toast and leaves the dialog open.
        if (state == -1) {
            reason = "联系微信不能为空";
        } else if (state == -2) {
            reason = "内容不能为空";
        } else if (state == 0) {
            reason = "数据错误，请稍后再试！";
        } else if (state == 1) {
            // Only on success is the dialog closed, so the user can correct input in the other
            // cases.
            reason = "发送成功";
            ImageFileHelper.showToast(reason);
            dialog.dismiss();
            return;
        } else {
            return;
        }
        ImageFileHelper.showToast(reason);
    }
}
