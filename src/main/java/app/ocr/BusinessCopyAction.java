/*
 * Copies the result text it was built with, the string BusinessOcrResultHandler shows, to the
 * system clipboard. It then toasts "复制成功" and closes the dialog.
 */
package app.ocr;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class BusinessCopyAction implements QMUIDialogAction.ActionListener {
    public final BusinessOcrResultHandler owner;
    public final String text;

    public BusinessCopyAction(BusinessOcrResultHandler businessOcrResultHandler, String s) {
        this.owner = businessOcrResultHandler;
        this.text = s;
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        ClipboardManager cmb = (ClipboardManager) owner.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // setPrimaryClip replaces any earlier clip; "simple text" is only the clip's label, not
        // the copied content.
        ClipData clipData = ClipData.newPlainText("simple text", text);
        cmb.setPrimaryClip(clipData);
        Toast.makeText(owner.activity, "复制成功", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}
