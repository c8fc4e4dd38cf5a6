/*
 * Dialog button handler that copies the formatted back-side ID-card text to the clipboard as plain
 * text, shows a short toast and closes the dialog, using the listener's activity as the context.
 */
package app.ocr;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

/**
 * 复制Action
 */
public class IdCardBackCopyAction implements QMUIDialogAction.ActionListener {

    public final IdCardResultListener owner;
    public final String text;

    public IdCardBackCopyAction(IdCardResultListener owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        // The owner's activity is the context for both the clipboard service and the toast, so the
        // owner must still hold a live activity when the button is clicked.
        ClipboardManager cmb = (ClipboardManager) owner.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("simple text", text);
        cmb.setPrimaryClip(clipData);
        Toast.makeText(owner.activity, "复制成功", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}
