/*
 * Cancel action of the main screen's payment dialog. It only closes the dialog, and the
 * constructor does not keep the activity it is given.
 */
package app.ocr;

import com.lorritor.phototranslatejun.MainActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class MainPayCancelAction implements QMUIDialogAction.ActionListener {
    public MainPayCancelAction(MainActivity mainActivity) {
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
