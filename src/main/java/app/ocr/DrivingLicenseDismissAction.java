package app.ocr;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import c.d.a.f.a.d_2;

/**
 * Dismiss button for the JSON-result dialog; the owner is unused.
 */
public class DrivingLicenseDismissAction implements QMUIDialogAction.a_2 {

    public DrivingLicenseDismissAction(DrivingLicenseResultHandler owner) {
    }

    @Override
    public void a(d_2 dialog, int index) {
        // Closes the dialog only.
        dialog.dismiss();
    }
}
