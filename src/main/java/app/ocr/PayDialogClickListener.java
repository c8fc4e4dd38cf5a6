/*
 * Handles a pick in a pay dialog by closing it, saving the picked index in the static
 * UserActivity.selectedPayIndex, and starting an order request.
 */
package app.ocr;

import android.content.DialogInterface;

import com.lorritor.phototranslatejun.UserActivity;

public class PayDialogClickListener implements DialogInterface.OnClickListener {
    public final UserActivity activity;

    public PayDialogClickListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 关闭弹窗
        dialog.dismiss();
        // 记录选择的索引 (before the order task starts, which reads it)
        UserActivity.selectedPayIndex = which;
        // UnifiedOrderTask is an inner class of UserActivity, so it is built through this activity
        // instance and given null.
        activity.new UnifiedOrderTask(null).execute("https://api.mch.weixin.qq.com/pay/unifiedorder");
    }
}
