/*
 * A dialog action that closes its QMUI dialog on click and does nothing else, for any action
 * index.
 */
package app.ocr;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class AgreementConfirmAction implements QMUIDialogAction.ActionListener{
    public AgreementConfirmAction(AgreementClickListener agreementClickListener) {
    }

    @Override
    public void onClick(QMUIDialog qmuiDialog, int index) {
        qmuiDialog.dismiss();
    }
}
