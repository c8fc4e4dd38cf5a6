/*
 * Cancel button of the website dialog built by AboutItemClickListener; it only dismisses the
 * dialog it was clicked in.
 */
package app.ocr;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class AboutWebsiteCancelAction implements QMUIDialogAction.ActionListener {
    public AboutWebsiteCancelAction(AboutItemClickListener listener) {

    }

    @Override
    public void onClick(QMUIDialog qmuiDialog, int index) {
        qmuiDialog.dismiss();
    }
}
