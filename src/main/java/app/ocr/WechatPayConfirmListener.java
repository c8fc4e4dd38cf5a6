/*
 * Handles a choice in a MainActivity dialog: it closes the dialog, stores the chosen item index in
 * the static MainActivity.selectedIndex, and starts a WechatPayTask on the unified-order endpoint.
 */
package app.ocr;

import android.content.DialogInterface;

import com.lorritor.phototranslatejun.MainActivity;

public class WechatPayConfirmListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public WechatPayConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // The choice is recorded before the order task starts, which reads it.
        MainActivity.selectedIndex = which;
        MainActivity.WechatPayTask wxPayFetcher = activity.new WechatPayTask(null);
        wxPayFetcher.execute(new String[]{"https://api.mch.weixin.qq.com/pay/unifiedorder"});
    }
}
