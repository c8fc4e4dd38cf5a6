/*
 * Opens a dialog with the agreement's title and text each time the link is clicked. The text comes
 * from string resources, and the dialog has two neutral actions. Each action's handler is given
 * this listener, and the login screen is reachable through the listener's public activity field.
 */
package app.ocr;

import android.view.View;

import com.lorritor.phototranslatejun.LoginActivity;
import com.lorritor.phototranslatejun.R;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * The user agreement link on the login page: shows the agreement in a dialog.
 */
public class AgreementClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public AgreementClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity);
        builder.setTitle(activity.getString(R.string.agreement_title));
        builder.setMessage(activity.getString(R.string.agreement_text));
        // Both actions use the neutral style. Apart from their labels, they differ only in the
        // handler class each is given.
        builder.addAction(0, "取消", QMUIDialogAction.ACTION_PROP_NEUTRAL, new AgreementCancelAction(this));
        builder.addAction(0, "我知道了", QMUIDialogAction.ACTION_PROP_NEUTRAL, new AgreementConfirmAction(this));
        // The dialog is built with the theme LoginActivity.getDialogTheme picks for this activity,
        // then shown at once.
        builder.create(LoginActivity.getDialogTheme(activity)).show();
    }
}
