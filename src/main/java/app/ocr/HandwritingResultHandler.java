/*
 * Turns a recognition reply into a result screen by reading words_result as an array of objects
 * and joining their words values with newlines. Non-empty text opens OcrResViewActivity with that
 * text, the output image's path and request code 106. Empty text replaces the loading dialog with
 * a fail tip that DismissOcrTipTask closes 1500 ms later. A reply that is not JSON, or whose
 * words_result is not an array, only shows the raw reply in a toast.
 */
package app.ocr;

import android.content.Intent;
import android.widget.Toast;

import com.lorritor.phototranslatejun.OcrActivity;
import com.lorritor.phototranslatejun.OcrResViewActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ocr.auth.UsageManager;
import app.util.ImageFileHelper;

/**
 * Same flow as ReceiptResultHandler: a reply that parses takes one use and opens one result screen
 * with all the recognised entries.
 */
public class HandwritingResultHandler implements StringResultCallback {
    public final OcrActivity activity;

    public HandwritingResultHandler(OcrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        // Dismissed before parsing, so every outcome below, the toasts included, starts with the
        // loading dialog closed.
        activity.loadingDialog.dismiss();

        try {
            JSONObject jsonObject = new JSONObject(result);
            String words_result = jsonObject.optString("words_result");
            try {
                JSONArray jsonArray = new JSONArray(words_result);
                // The use is deducted as soon as the array parses and before its entries are read,
                // so a reply with an empty array still costs one use.
                UsageManager.deductUsage(activity, "ocr");
                String str = "";
                // An empty array shows the no-text tip.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    if (obj != null) {
                        // Example: entries {words:"a"} and {words:"b"} give "a\nb". The newline is
                        // added only once text already exists, so there is no leading newline.
                        str = str + (str.isEmpty() ? "" : "\n") + obj.optString("words");
                    }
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
                        // Stored back into activity.loadingDialog so that DismissOcrTipTask, which
                        // reads that field when it runs, closes this tip.
                        activity.loadingDialog = builder.create();
                        activity.loadingDialog.show();
                        activity.handler.postDelayed(new DismissOcrTipTask(this), 1500);
                    }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
        }
    }
}
