/*
 * Cancel action of the OCR login prompt, which just closes the dialog and opens nothing.
 */
package app.ocr;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class OcrLoginCancelAction implements QMUIDialogAction.ActionListener {
    public OcrLoginCancelAction(MainOcrEntryClickListener listener){
    }
    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
