/*
 * Dialog button handler for the driving-licence result dialog whose click only closes that dialog.
 */
package app.ocr;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public class DrivingLicenseDismissAction implements QMUIDialogAction.ActionListener {

    public DrivingLicenseDismissAction(DrivingLicenseResultHandler owner) {
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
