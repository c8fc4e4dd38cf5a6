package app.ocr;

import android.content.DialogInterface;

import com.lorritor.phototranslatejun.UserActivity;

/**
 * Pay choice handler. It closes the list, starts the unified order request, and records the chosen
 * index.
 */
public class PayDialogClickListener implements DialogInterface.OnClickListener {
    public final UserActivity activity;

    public PayDialogClickListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 关闭弹窗
        dialog.dismiss();
        // The order task starts before selectedPayIndex is set, so it runs asynchronously and must
        // not read the index synchronously at start.
        activity.new UnifiedOrderTask(null).execute("https://api.mch.weixin.qq.com/pay/unifiedorder");
        // 记录选择的索引
        UserActivity.selectedPayIndex = which;
    }
}
