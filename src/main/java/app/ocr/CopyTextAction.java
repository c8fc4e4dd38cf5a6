/*
 * Dialog button listener that copies a text, fixed when it is built, to the system clipboard,
 * shows a short "copied" toast and closes the dialog. It reaches the clipboard and the toast
 * through the activity of the PassportResultHandler that created it.
 */
package app.ocr;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public class CopyTextAction implements QMUIDialogAction.ActionListener {
    public final PassportResultHandler owner;
    public final String text;

    public CopyTextAction(PassportResultHandler owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        ClipboardManager cm = (ClipboardManager) owner.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // "simple text" is only the clip's label; the copied content is the text field.
        ClipData mClipData = ClipData.newPlainText("simple text", text);
        cm.setPrimaryClip(mClipData);
        Toast.makeText(owner.activity, "复制成功", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}
