package app.ocr;

import android.text.TextUtils;
import android.view.View;

import c.d.a.f.a.d_2;
import com.lorritor.phototranslatejun.AboutActivity;
import com.lorritor.phototranslatejun.app.MyApplication;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

/**
 * Opens one of three dialogs, chosen by the text of the clicked list item.
 */
public class AboutItemClickListener implements View.OnClickListener {

    public final AboutActivity activity;

    @Override
    public void onClick(View v) {
        // Clicks from any other view type do nothing.
        if (v instanceof QMUICommonListItemView) {
            CharSequence key = ((QMUICommonListItemView) v).getText();

            d_2.e_2 builder;
            String action;
            QMUIDialogAction.a_2 listener;

            if (TextUtils.equals(key, "联系我们")) {
                builder = new d_2.e_2(activity);
                builder.a("联系我们");
                builder.t = "联系微信：sample_contact";
                builder.a(0, "取消", 1, new AboutContactCancelAction(this));
                action = "复制";
                listener = new CopyWechatAction(this);
            } else if (TextUtils.equals(key, "版本信息")) {
                builder = new d_2.e_2(activity);
                builder.a("版本信息");
                builder.t = "当前版本：" + MyApplication.currentVersion + " ，最新版本:" + MyApplication.latestVersion;
                builder.a(0, "取消", 1, new AboutVersionCancelAction(this));
                action = "立即升级";
                listener = new UpgradeDialogAction(this);
            } else {
                builder = new d_2.e_2(activity);
                builder.a("官网");
                builder.t = "www.sample.example";
                builder.a(0, "取消", 1, new AboutWebsiteCancelAction(this));
                action = "复制";
                listener = new AboutCopyWebsiteAction(this);
            }
            // The confirm button gets the value 2 where cancel gets 1, so it is styled differently
            // from cancel.
            builder.a(0, action, 2, listener);
            builder.a(AboutActivity.getDialogTheme(activity)).show();
        }
    }

    public AboutItemClickListener(AboutActivity activity) {
        this.activity = activity;
    }

}
