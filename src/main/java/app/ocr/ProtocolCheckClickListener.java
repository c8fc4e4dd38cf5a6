/*
 * Guards the login button behind the agreement checkbox. When the box is unchecked, it shows a
 * prompt dialog and stops; when it is checked, it shows a loading tip dialog and calls
 * startWechatAuth.
 */
package app.ocr;

import android.view.View;
import android.widget.CheckBox;

import com.lorritor.phototranslatejun.LoginActivity;
import com.lorritor.phototranslatejun.R;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class ProtocolCheckClickListener implements View.OnClickListener {

    public final LoginActivity activity;

    @Override
    public void onClick(View v) {
        // The checkbox is read at click time, so its current state decides each click
        // independently.
        CheckBox cb = activity.findViewById(R.id.protocol_cb);
        if (!cb.isChecked()) {
            QMUIDialogBuilder<?> builder = new QMUIDialog.MessageDialogBuilder(activity);
            builder.setTitle("提示");

            // 转换为消息对话框构建器以设置消息
            QMUIDialog.MessageDialogBuilder messageBuilder = (QMUIDialog.MessageDialogBuilder) builder;
            messageBuilder.setMessage("请先勾选同意用户协议");

            // 添加按钮
            messageBuilder.addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEUTRAL, new ProtocolDismissAction(this));

            messageBuilder.create(LoginActivity.getDialogTheme(activity))
                    .show();
            // Returning here keeps the login flow from starting until the box is ticked.
            return;
        }
        //显示等待进度
        QMUITipDialog.Builder tipBuilder = new QMUITipDialog.Builder(activity);
        tipBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        tipBuilder.setTipWord("正在加载...");
        // The tip dialog goes into a static field on LoginActivity rather than onto this instance,
        // and it is assigned and shown before startWechatAuth runs.
        LoginActivity.tipDialog = tipBuilder.create();
        LoginActivity.tipDialog.show();

        activity.startWechatAuth();
    }

    public ProtocolCheckClickListener(LoginActivity activity) {
        this.activity = activity;
    }
}
