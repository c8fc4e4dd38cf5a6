/*
 * Handles the confirm button of the email dialog. An empty address field shows a toast and keeps
 * the dialog open. Otherwise it builds a mailto intent with a fixed subject and the "words" extra
 * of the result screen's intent, opens a chooser and closes the dialog.
 */
package app.ocr;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class EmailSubmitAction implements QMUIDialogAction.ActionListener {
    public final ResultEmailClickListener listener;
    public final QMUIDialog.EditTextDialogBuilder dialog;

    public EmailSubmitAction(ResultEmailClickListener listener, QMUIDialog.EditTextDialogBuilder dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        // this.dialog is the builder that holds the edit text, while the bare dialog used at the
        // end is the shown dialog passed into this method.
        CharSequence text = this.dialog.getEditText().getText();
        // Only an empty field is rejected; spaces pass this check and are trimmed when the address
        // is built.
        if ((text == null) || (text.length() <= 0)) {
            Toast.makeText(listener.activity, "请填入Email", Toast.LENGTH_SHORT).show();
        } else {
            // The words go to a mail app, addressed to the entered address; the app sends nothing
            // itself.
            Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + text.toString().trim()));
            mail.putExtra(Intent.EXTRA_SUBJECT, "识别结果");
            mail.putExtra(Intent.EXTRA_TEXT, listener.activity.getIntent().getStringExtra("words"));
            listener.activity.startActivity(Intent.createChooser(mail, "发送到Email"));
            Toast.makeText(listener.activity, "发送成功，请注意查收！ ", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }
}
