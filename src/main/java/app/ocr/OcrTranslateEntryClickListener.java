package app.ocr;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import c.d.a.f.a.d_2;
import com.lorritor.phototranslatejun.MainActivity;
import com.lorritor.phototranslatejun.OcrTranslateActivity;
import com.lorritor.phototranslatejun.app.MyApplication;

import app.ocr.auth.UsageManager;

/**
 * Gates OCR translation from the main screen: first login, then remaining usage, then a one-time
 * language choice.
 */
public class OcrTranslateEntryClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public void onClick(View v) {
        d_2 qmuiDialog;
        d_2.e_2 qmuiDialogBuilder;
        // A null token or a user id of 0 both count as not logged in.
        if(MainActivity.getToken(this.activity)==null || MainActivity.getUserId(this.activity)==0){
            // Recorded before the login dialog shows. The logged-in path below clears it.
            MyApplication.setPendingAction("ocrTranslate",this.activity);
            qmuiDialogBuilder = new d_2.e_2(this.activity);
            qmuiDialogBuilder.a("登录操作");
            qmuiDialogBuilder.t = "您需要登录才能使用哦";
            qmuiDialogBuilder.a(0, "取消", 1, new DismissLoginDialogAction(this));
            qmuiDialogBuilder.a(0, "马上登录", 1, new OpenUserForResultAction(this));
            qmuiDialog = qmuiDialogBuilder.a(MainActivity.getDialogThemeOf(this.activity));
            qmuiDialog.show();
        }else{
            MyApplication.setPendingAction(null,this.activity);
            int leftUsage = UsageManager.fetchUsageNumber(MainActivity.getUserId(this.activity));
            // Zero or negative remaining usage shows the top-up dialog instead.
            if (leftUsage > 0){
                // The positions here are what LanguageSelectListener stores and passes as
                // langIndex.
                String[] langList = new String[]{"自动（不确定请选择自动）", "英文", "日文", " 韩文", "法文", "俄文", "葡萄牙文", "西班牙文"};
                SharedPreferences userinfo = activity.getSharedPreferences("usersetting", android.content.Context.MODE_PRIVATE);
                // Only the key's presence matters. Once it is saved, this path starts translation
                // with no langIndex extra.
                if(userinfo.getString("PtDefaultLang",null)!=null){
                    Intent intent = new Intent(this.activity, OcrTranslateActivity.class);
                    this.activity.startActivity(intent);
                }else{
                    d_2.b_2 langSelectBuilder = new d_2.b_2(this.activity);
                    langSelectBuilder.a("首次请选择图片语言种类");
                    // 初始选中第一项
                    langSelectBuilder.y = 0;
                    langSelectBuilder.a(langList, new LanguageSelectListener(this));
                    d_2 dialog = langSelectBuilder.a(MainActivity.getDialogThemeOf(this.activity));
                    dialog.show();
                }
            }else {
                qmuiDialogBuilder = new d_2.e_2(this.activity);
                qmuiDialogBuilder.a("提示");
                qmuiDialogBuilder.t = "您的余额不足了，请充值！";
                qmuiDialogBuilder.a(0, "取消", 1, new DismissPayDialogAction(this));
                qmuiDialogBuilder.a(0, "立即购买", 1, new RetryDialogAction(this));
                qmuiDialog = qmuiDialogBuilder.a(MainActivity.getDialogThemeOf(this.activity));
                qmuiDialog.show();
            }
        }
    }

    public OcrTranslateEntryClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
