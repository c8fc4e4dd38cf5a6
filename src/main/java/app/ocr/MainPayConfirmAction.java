package app.ocr;

import com.lorritor.phototranslatejun.MainActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * Confirm button of a payment dialog: closes the dialog, then builds and sends the pay request.
 */
public class MainPayConfirmAction implements QMUIDialogAction.a_2 {
    public final MainActivity activity;

    public MainPayConfirmAction(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(c.d.a.f.a.d_2 dialog, int index) {
        dialog.dismiss();

        // The request must be built before it is sent; sendPayRequest relies on what
        // buildPayRequest prepared.
        MainActivity.buildPayRequest(activity);

        MainActivity.sendPayRequest(activity);
    }
}
