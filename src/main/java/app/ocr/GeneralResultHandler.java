/*
 * Turns the JSON reply of a text recognition into the next screen of OcrActivity. onResult closes
 * the activity's loading dialog, then reads the "words_result" array. It joins the array's "words"
 * into one text, which it passes to OcrResViewActivity with the saved picture's path. If the text
 * is empty, the handler shows a failure tip in the same dialog field and schedules its dismissal
 * on the activity's handler. A malformed reply only prints its stack trace.
 */
package app.ocr;

import android.content.Intent;

import com.lorritor.phototranslatejun.OcrActivity;
import com.lorritor.phototranslatejun.OcrResViewActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ocr.auth.UsageManager;
import app.util.ImageFileHelper;

/**
 * Result of general text OCR (request 106): closes the loading tip; a reply that parses takes one
 * "ocr" use and opens one result screen with all its lines, or shows the no-text tip.
 */
public class GeneralResultHandler implements StringResultCallback {
    public final OcrActivity activity;

    public GeneralResultHandler(OcrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        // Dismissed before parsing, so the spinner closes even when the reply throws below.
        activity.loadingDialog.dismiss();
        try {
            // optString gives "" for a missing key, and new JSONArray("") throws a JSONException.
            // Such a reply lands in the catch before any use is deducted.
            JSONArray jsonArray = new JSONArray(new JSONObject(result).optString("words_result"));
            // A use is taken as soon as the reply parses, even if it turns out to hold no text.
            UsageManager.deductUsage(activity, "ocr");
            String str = "";
            for (int i = 0; i < jsonArray.length(); i++) {
                // The newline is added only between entries: words "a" and "b" give "a\nb".
                str = str + (str.isEmpty() ? "" : "\n") + jsonArray.getJSONObject(i).optString("words");
            }
            if (!str.isEmpty()) {
                Intent intent = new Intent(activity, OcrResViewActivity.class);
                intent.putExtra("words", str);
                intent.putExtra("imagesPath", ImageFileHelper.getOutputFile(activity.getApplicationContext()).getAbsolutePath());
                intent.putExtra("requestCode", 106);
                activity.startActivity(intent);
            } else {
                QMUITipDialog.Builder builder = new QMUITipDialog.Builder(activity);
                builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
                builder.setTipWord("没有识别到任何文字");
                // The tip takes the loadingDialog field, so the next onResult dismisses it first.
                activity.loadingDialog = builder.create();
                activity.loadingDialog.show();
                // DismissTipDialogTask runs 1500 ms later and is given this handler.
                activity.handler.postDelayed(new DismissTipDialogTask(this), 1500);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
