/*
 * Dialog action that copies a fixed contact line to the system clipboard as plain text, confirms
 * with a toast and then closes the dialog.
 */
package app.ocr;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class CopyWechatAction implements QMUIDialogAction.ActionListener {

    /**
     * The About click listener whose activity gives the context for the clipboard service and the
     * toast.
     */
    public final AboutItemClickListener host;

    public CopyWechatAction(AboutItemClickListener aboutItemClickListener) {
        this.host = aboutItemClickListener;
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        // 获取 ClipboardManager 对象
        ClipboardManager clipboard = (ClipboardManager) this.host.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建一个纯文本的 ClipData 对象
        ClipData clip = ClipData.newPlainText("simple text", "联系微信：sample_contact");
        // 将 ClipData 内容放到系统剪贴板里。
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this.host.activity, "复制成功", Toast.LENGTH_SHORT).show();
        // The dialog closes only after the copy and the toast.
        dialog.dismiss();
    }
}
