/*
 * Opens one of three message dialogs when a QMUI list row on the About screen is tapped, choosing
 * by the row's label text: contact, version or website. Each branch sets a title, a message, a
 * neutral cancel button, and the label and listener of a second button. The shared tail then adds
 * that button and shows the dialog with the activity's dialog theme. Taps on views that are not a
 * QMUICommonListItemView are ignored.
 */
package app.ocr;

import android.text.TextUtils;
import android.view.View;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.lorritor.phototranslatejun.AboutActivity;
import com.lorritor.phototranslatejun.app.MyApplication;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

public class AboutItemClickListener implements View.OnClickListener {

    public final AboutActivity activity;

    @Override
    public void onClick(View v) {
        if (v instanceof QMUICommonListItemView) {
            CharSequence key = ((QMUICommonListItemView) v).getText();

            QMUIDialog.MessageDialogBuilder builder;
            String action;
            QMUIDialogAction.ActionListener listener;

            // Labels are compared as text, so any row whose label is neither the contact label nor
            // the version label falls through to the website dialog.
            if (TextUtils.equals(key, "联系我们")) {
                builder = new QMUIDialog.MessageDialogBuilder(activity);
                builder.setTitle("联系我们");
                builder.setMessage("联系微信：sample_contact");
                builder.addAction(0, "取消", QMUIDialogAction.ACTION_PROP_NEUTRAL, new AboutContactCancelAction(this));
                action = "复制";
                listener = new CopyWechatAction(this);
            } else if (TextUtils.equals(key, "版本信息")) {
                builder = new QMUIDialog.MessageDialogBuilder(activity);
                builder.setTitle("版本信息");
                // The message joins the two version values held statically on MyApplication.
                builder.setMessage("当前版本：" + MyApplication.currentVersion + " ，最新版本:" + MyApplication.latestVersion);
                builder.addAction(0, "取消", QMUIDialogAction.ACTION_PROP_NEUTRAL, new AboutVersionCancelAction(this));
                action = "立即升级";
                listener = new UpgradeDialogAction(this);
            } else {
                builder = new QMUIDialog.MessageDialogBuilder(activity);
                builder.setTitle("官网");
                builder.setMessage("www.sample.example");
                builder.addAction(0, "取消", QMUIDialogAction.ACTION_PROP_NEUTRAL, new AboutWebsiteCancelAction(this));
                action = "复制";
                listener = new AboutCopyWebsiteAction(this);
            }
            // Added after the cancel button, so it comes second in the dialog.
            builder.addAction(0, action, QMUIDialogAction.ACTION_PROP_NEGATIVE, listener);
            builder.create(AboutActivity.getDialogTheme(activity)).show();
        }
    }

    public AboutItemClickListener(AboutActivity activity) {
        this.activity = activity;
    }

}
