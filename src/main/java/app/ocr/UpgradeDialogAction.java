/*
 * Dialog action that opens the update link in a system viewer when the running version code is
 * lower than the latest one in MyApplication; otherwise it says no upgrade is needed and closes.
 */
package app.ocr;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.lorritor.phototranslatejun.app.MyApplication;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class UpgradeDialogAction implements QMUIDialogAction.ActionListener {

    public final AboutItemClickListener host;

    public UpgradeDialogAction(AboutItemClickListener aboutItemClickListener) {
        this.host = aboutItemClickListener;
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        // With codes 3 and 4 the link opens; with 4 and 4 the toast shows.
        if (MyApplication.versionCode < MyApplication.latestVersionCode) {
            Uri uri = Uri.parse(MyApplication.updateUrl);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            this.host.activity.startActivity(it);
        } else {
            Toast.makeText(this.host.activity, "当前最新版本，不需要升级", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }
}
