/*
 * Serves as the copy button of the website dialog built by AboutItemClickListener. It gets the
 * clipboard service through that listener's activity and puts the fixed site text on it as plain
 * text. It then confirms with a short toast and closes the dialog.
 */
package app.ocr;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class AboutCopyWebsiteAction implements QMUIDialogAction.ActionListener {

    public final AboutItemClickListener listener;

    public AboutCopyWebsiteAction(AboutItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        ClipboardManager cm = (ClipboardManager) listener.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("simple text", "www.sample.example");
        cm.setPrimaryClip(mClipData);
        Toast.makeText(listener.activity, "复制成功", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}
