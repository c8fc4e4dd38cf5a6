/*
 * Handles a pick in the picture-language dialog. It saves the chosen index under PtDefaultLang in
 * the usersetting preferences, asks the translate activity to redisplay text for the picked
 * language name, and closes the dialog.
 */
package app.ocr;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.lorritor.phototranslatejun.OcrTranslateActivity;

public class LanguageChoiceListener implements DialogInterface.OnClickListener {
    public final String[] languages;
    public final LanguageDialogClickListener dialogOwner;

    public LanguageChoiceListener(LanguageDialogClickListener dialogOwner, String[] languages) {
        this.dialogOwner = dialogOwner;
        this.languages = languages;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor sharedata = dialogOwner.activity.getSharedPreferences("usersetting", Context.MODE_PRIVATE).edit();
        // The index is stored as text: picking 英文 at index 1 saves "1", which the dialog opener
        // parses back to check that row.
        sharedata.putString("PtDefaultLang", "" + which);
        // commit writes synchronously, so the choice is saved before the redisplay runs.
        sharedata.commit();

        OcrTranslateActivity.displayTranslatedTextFor(dialogOwner.activity, languages[which]);
        dialog.dismiss();
    }
}
