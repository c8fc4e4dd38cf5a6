/*
 * Action for the "取消" button of the business result dialog; a click just dismisses that dialog.
 */
package app.ocr;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class BusinessDismissAction implements QMUIDialogAction.ActionListener {

    public BusinessDismissAction(BusinessOcrResultHandler businessOcrResultHandler) {
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
