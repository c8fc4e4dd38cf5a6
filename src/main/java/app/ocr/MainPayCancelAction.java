package app.ocr;

import com.lorritor.phototranslatejun.MainActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * Action that just closes the dialog; the activity argument is ignored.
 */
public class MainPayCancelAction implements QMUIDialogAction.a_2 {
    public MainPayCancelAction(MainActivity mainActivity) {
    }

    @Override
    public void a(c.d.a.f.a.d_2 dialog, int index) {
        dialog.dismiss();
    }
}
