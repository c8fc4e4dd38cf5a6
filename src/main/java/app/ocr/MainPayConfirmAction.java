/*
 * Confirm action of the main screen's payment dialog. It closes the dialog first, then calls
 * MainActivity.buildPayRequest and MainActivity.sendPayRequest on the stored activity, in that
 * order.
 */
package app.ocr;

import com.lorritor.phototranslatejun.MainActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class MainPayConfirmAction implements QMUIDialogAction.ActionListener {
    public final MainActivity activity;

    public MainPayConfirmAction(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();

        MainActivity.buildPayRequest(activity);

        MainActivity.sendPayRequest(activity);
    }
}
