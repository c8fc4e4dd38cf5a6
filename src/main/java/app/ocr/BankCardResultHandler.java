package app.ocr;

import com.lorritor.phototranslatejun.OcrActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;

import app.ocr.auth.UsageManager;
import c.d.a.f.a.d_2;

/**
 * OCR结果处理器
 */
public class BankCardResultHandler implements StringResultCallback {

    /**
     * The activity must already have loadingDialog set before onResult runs, because that field is
     * dismissed there.
     */
    public final OcrActivity activity;

    public BankCardResultHandler(OcrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        // Error messages also reach this method, so the dialog is dismissed and usage is deducted
        // on failures too.
        activity.loadingDialog.dismiss();
        UsageManager.deductUsage(activity, "ocr");

        // 创建对话框
        QMUIDialogBuilder<?> builder = new d_2.e_2(activity);
        builder.a("识别结果");

        // 转换为消息对话框构建器以设置消息
        d_2.e_2 messageBuilder = (d_2.e_2) builder;
        // The message text is set directly on the field because the generic builder type does not
        // expose it.
        messageBuilder.t = result;

        // 添加按钮
        messageBuilder.a(0, "取消", 1, new BankCardDismissAction(this));

        // The copy action copies exactly the text shown in the dialog.
        messageBuilder.a(0, "复制", 2, new BankCardCopyAction(this, result));

        messageBuilder.a(OcrActivity.getDialogStyle(activity))
                .show();
    }
}
