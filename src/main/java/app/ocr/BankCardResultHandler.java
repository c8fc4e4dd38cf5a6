/*
 * Receives the recognized text as one string, closes the loading dialog opened before recognition,
 * deducts one "ocr" usage and shows the string unchanged in a titled message dialog with cancel
 * and copy buttons.
 */
package app.ocr;

import com.lorritor.phototranslatejun.OcrActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;

import app.ocr.auth.UsageManager;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * OCR结果处理器
 */
public class BankCardResultHandler implements StringResultCallback {

    public final OcrActivity activity;

    public BankCardResultHandler(OcrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        // This is the loadingDialog that the general click listener assigns before launching the
        // camera, so the two must stay paired.
        activity.loadingDialog.dismiss();
        UsageManager.deductUsage(activity, "ocr");

        // 创建对话框
        QMUIDialogBuilder<?> builder = new QMUIDialog.MessageDialogBuilder(activity);
        builder.setTitle("识别结果");

        // 转换为消息对话框构建器以设置消息
        QMUIDialog.MessageDialogBuilder messageBuilder = (QMUIDialog.MessageDialogBuilder) builder;
        // The message text is set on the message builder because the generic builder type does not
        // expose it.
        messageBuilder.setMessage(result);

        // 添加按钮
        messageBuilder.addAction(0, "取消", QMUIDialogAction.ACTION_PROP_NEUTRAL, new BankCardDismissAction(this));

        // The copy action captures the same string that is set as the message, so copying always
        // yields exactly what the dialog displays.
        messageBuilder.addAction(0, "复制", QMUIDialogAction.ACTION_PROP_NEGATIVE, new BankCardCopyAction(this, result));

        messageBuilder.create(OcrActivity.getDialogStyle(activity))
                .show();
    }
}
