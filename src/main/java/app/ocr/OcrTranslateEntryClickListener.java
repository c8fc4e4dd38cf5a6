/*
 * Entry click for photo translation on the main screen, which takes one of three paths. Without a
 * token, or with user id 0, it records ocrTranslate as the pending action and asks the user to log
 * in. A logged-in user with uses left goes straight to the translate screen if a default language
 * was saved, or else first picks one in a dialog handled by LanguageSelectListener. With no uses
 * left it shows a top-up prompt.
 */
package app.ocr;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.lorritor.phototranslatejun.MainActivity;
import com.lorritor.phototranslatejun.OcrTranslateActivity;
import com.lorritor.phototranslatejun.app.MyApplication;

import app.ocr.auth.UsageManager;

public class OcrTranslateEntryClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public void onClick(View v) {
        QMUIDialog qmuiDialog;
        QMUIDialog.MessageDialogBuilder qmuiDialogBuilder;
        // Either check alone leads to the login prompt, so a token with id 0 still counts as
        // logged out.
        if(MainActivity.getToken(this.activity)==null || MainActivity.getUserId(this.activity)==0){
            MyApplication.setPendingAction("ocrTranslate",this.activity);
            qmuiDialogBuilder = new QMUIDialog.MessageDialogBuilder(this.activity);
            qmuiDialogBuilder.setTitle("登录操作");
            qmuiDialogBuilder.setMessage("您需要登录才能使用哦");
            qmuiDialogBuilder.addAction(0, "取消", QMUIDialogAction.ACTION_PROP_NEUTRAL, new DismissLoginDialogAction(this));
            qmuiDialogBuilder.addAction(0, "马上登录", QMUIDialogAction.ACTION_PROP_NEUTRAL, new OpenUserForResultAction(this));
            qmuiDialog = qmuiDialogBuilder.create(MainActivity.getDialogThemeOf(this.activity));
            qmuiDialog.show();
        }else{
            // Clears the pending action once the user is known to be logged in.
            MyApplication.setPendingAction(null,this.activity);
            // A count of zero or below leads to the top-up prompt.
            int leftUsage = UsageManager.fetchUsageNumber(MainActivity.getUserId(this.activity));
            if (leftUsage > 0){
                // Index 0 is the automatic choice; the pressed index is what
                // LanguageSelectListener saves and passes on.
                String[] langList = new String[]{"自动（不确定请选择自动）", "英文", "日文", " 韩文", "法文", "俄文", "葡萄牙文", "西班牙文"};
                SharedPreferences userinfo = activity.getSharedPreferences("usersetting", android.content.Context.MODE_PRIVATE);
                // Only the key's presence is checked: the saved index is not read here, and this
                // path adds no langIndex extra.
                if(userinfo.getString("PtDefaultLang",null)!=null){
                    Intent intent = new Intent(this.activity, OcrTranslateActivity.class);
                    this.activity.startActivity(intent);
                }else{
                    QMUIDialog.CheckableDialogBuilder langSelectBuilder = new QMUIDialog.CheckableDialogBuilder(this.activity);
                    langSelectBuilder.setTitle("首次请选择图片语言种类");
                    // 初始选中第一项
                    langSelectBuilder.setCheckedIndex(0);
                    langSelectBuilder.addItems(langList, new LanguageSelectListener(this));
                    QMUIDialog dialog = langSelectBuilder.create(MainActivity.getDialogThemeOf(this.activity));
                    dialog.show();
                }
            }else {
                qmuiDialogBuilder = new QMUIDialog.MessageDialogBuilder(this.activity);
                qmuiDialogBuilder.setTitle("提示");
                qmuiDialogBuilder.setMessage("您的余额不足了，请充值！");
                qmuiDialogBuilder.addAction(0, "取消", QMUIDialogAction.ACTION_PROP_NEUTRAL, new DismissPayDialogAction(this));
                qmuiDialogBuilder.addAction(0, "立即购买", QMUIDialogAction.ACTION_PROP_NEUTRAL, new RetryDialogAction(this));
                qmuiDialog = qmuiDialogBuilder.create(MainActivity.getDialogThemeOf(this.activity));
                qmuiDialog.show();
            }
        }
    }

    public OcrTranslateEntryClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
