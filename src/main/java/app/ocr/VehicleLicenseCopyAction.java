/*
 * Dialog button handler that puts its fixed text on the system clipboard as plain text, confirms
 * with a short toast and closes the dialog, using the vehicle-licence handler's activity as the
 * context.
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
public class VehicleLicenseCopyAction implements QMUIDialogAction.ActionListener {

    public final VehicleLicenseResultHandler owner;
    public final String text;

    public VehicleLicenseCopyAction(VehicleLicenseResultHandler owner, String text) {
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
