package app.ocr;

import c.d.a.f.a.d_2;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * Dialog action that only closes the dialog; the listener passed in is not kept.
 */
public class AgreementCancelAction implements QMUIDialogAction.a_2{
    public AgreementCancelAction(AgreementClickListener agreementClickListener) {
    }

    @Override
    public void a(d_2 qmuiDialog, int index) {
        qmuiDialog.dismiss();
    }
}
