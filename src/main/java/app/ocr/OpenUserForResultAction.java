/*
 * Dialog action that closes its dialog, then opens UserActivity for a result with the extra
 * from=OcrTranslate.
 */
package app.ocr;

import android.content.Intent;

import com.lorritor.phototranslatejun.UserActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public class OpenUserForResultAction implements QMUIDialogAction.ActionListener {
    public final OcrTranslateEntryClickListener owner;

    public OpenUserForResultAction(OcrTranslateEntryClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
        // 首先跳转到个人界面
        Intent intent = new Intent(owner.activity, UserActivity.class);
        // 标记从翻译首页进入
        intent.putExtra("from", "OcrTranslate");
        // Started for a result on the owner's activity, so that activity receives the outcome
        // under request code 0.
        owner.activity.startActivityForResult(intent, 0);
    }
}
