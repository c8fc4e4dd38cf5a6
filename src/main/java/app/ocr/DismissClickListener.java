/*
 * Button listener for platform dialogs whose click, on any button, only dismisses the dialog.
 */
package app.ocr;

import android.content.DialogInterface;

import com.lorritor.phototranslatejun.UserActivity;

public class DismissClickListener implements DialogInterface.OnClickListener {
    public DismissClickListener(UserActivity userActivity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
