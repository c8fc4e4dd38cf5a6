/*
 * Dialog button handler for the vehicle-licence result dialog whose click only closes that dialog.
 */
package app.ocr;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public class VehicleLicenseDismissAction implements QMUIDialogAction.ActionListener {

    public VehicleLicenseDismissAction(VehicleLicenseResultHandler owner) {
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
