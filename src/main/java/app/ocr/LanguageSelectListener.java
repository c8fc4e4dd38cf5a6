package app.ocr;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lorritor.phototranslatejun.OcrTranslateActivity;

/**
 * Saves the first language choice, then opens translation with that index.
 */
public class LanguageSelectListener implements DialogInterface.OnClickListener {
    public final OcrTranslateEntryClickListener owner;

    public LanguageSelectListener(OcrTranslateEntryClickListener owner){
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences userinfo = this.owner.activity.getSharedPreferences("usersetting", android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEdit = userinfo.edit();
        // Stored as text, and OcrTranslateEntryClickListener only checks that the key exists. After
        // this, later clicks skip the choice dialog.
        prefEdit.putString("PtDefaultLang", "" + which);
        // commit writes synchronously, so the choice is saved before the next screen starts.
        prefEdit.commit();

        Intent intent = new Intent(this.owner.activity, OcrTranslateActivity.class);
        // The index into OcrTranslateEntryClickListener's langList; 0 is automatic.
        intent.putExtra("langIndex", which);
        this.owner.activity.startActivity(intent);

        dialog.dismiss();
    }
}
