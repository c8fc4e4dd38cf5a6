package app.ocr;

import c.d.a.f.a.d_2;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * Closes this dialog and then opens the pay dialog.
 */
public class RefreshDialogAction implements QMUIDialogAction.a_2 {
    public final MainOcrEntryClickListener host;

    public RefreshDialogAction(MainOcrEntryClickListener host) {
        this.host = host;
    }

    @Override
    public void a(d_2 dialog, int index) {
        // Dismissed first so only the pay dialog remains showing.
        dialog.dismiss();
        this.host.activity.showPayDialog();
    }
}
