/*
 * Opens a single-choice dialog of picture languages with the saved choice checked. It passes the
 * same array to LanguageChoiceListener, so a picked index maps back to the right name.
 */
package app.ocr;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.lorritor.phototranslatejun.OcrTranslateActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public class LanguageDialogClickListener implements View.OnClickListener {
    public final OcrTranslateActivity activity;

    public LanguageDialogClickListener(OcrTranslateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The order of this array defines the stored indices, so reordering it would change what
        // existing saved choices select.
        final String[] languages = new String[]{"自动", "英文", "日文", " 韩文", "法文", "俄文", "葡萄牙文", "西班牙文"};
        SharedPreferences sharePre = activity.getSharedPreferences("usersetting", Context.MODE_PRIVATE);
        // The saved value is an index string: "2" checks 日文, the third entry.
        int t = Integer.parseInt(sharePre.getString("PtDefaultLang", null));

        QMUIDialog.CheckableDialogBuilder builder = new QMUIDialog.CheckableDialogBuilder(activity);
        builder.setTitle("图片语言种类");
        builder.setCheckedIndex(t);
        builder.addItems(languages, new LanguageChoiceListener(this, languages));
        builder.create(OcrTranslateActivity.getDialogStyle(activity)).show();
    }
}
