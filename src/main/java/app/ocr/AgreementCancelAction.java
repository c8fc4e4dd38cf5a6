/*
 * A dialog action whose click only dismisses the QMUI dialog it belongs to, whatever action index
 * is reported.
 */
package app.ocr;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class AgreementCancelAction implements QMUIDialogAction.ActionListener{
    public AgreementCancelAction(AgreementClickListener agreementClickListener) {
    }

    @Override
    public void onClick(QMUIDialog qmuiDialog, int index) {
        qmuiDialog.dismiss();
    }
}
