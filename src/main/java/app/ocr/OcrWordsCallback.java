package app.ocr;

import android.content.Intent;

import com.lorritor.phototranslatejun.OcrActivity;
import com.lorritor.phototranslatejun.OcrResViewActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ocr.auth.UsageManager;
import a.b.b.a.a.a_2;

public class OcrWordsCallback implements StringResultCallback {
    public final OcrActivity activity;

    public OcrWordsCallback(OcrActivity activity) {
        this.activity = activity;
    }

    /**
     * Closes the loading tip and deducts one "ocr" use before parsing, so a use is deducted even
     * when the result fails to parse.
     */
    @Override
    public void onResult(String result) {
        this.activity.tipDialog.dismiss();
        UsageManager.deductUsage(this.activity, "ocr");
        try {
            JSONObject jsonObject = new JSONObject(result);
            String words_result = jsonObject.optString("words_result");
            try {
                // words_result must be a JSON array of objects. A missing key yields an empty
                // string, which throws here and is only logged.
                JSONArray jsonArray = new JSONArray(words_result);
                String str = "";
                // An empty array starts no activity and shows no tip, so the user sees nothing.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    if (obj != null) {
                        // Text builds up across entries and an activity starts once per entry.
                        // With three entries, three result screens open, and the last one holds
                        // all three texts.
                        str = str + obj.optString("words");
                        Intent intent = new Intent(this.activity, OcrResViewActivity.class);
                        intent.putExtra("words", str);
                        File myImagesDir = a_2.b(this.activity.getApplicationContext());
                        String imagePath = myImagesDir.getAbsolutePath();
                        intent.putExtra("imagesPath", imagePath);
                        intent.putExtra("requestCode", 106);
                        this.activity.startActivity(intent);
                    } else {
                        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this.activity);
                        builder.a = 3;
                        builder.c_4 = "没有识别到任何文字";
                        this.activity.tipDialog = builder.a();
                        this.activity.tipDialog.show();
                        // The tip is replaced and then closed after 1500 ms through
                        // DismissTipTask, which reads activity.tipDialog at that moment.
                        this.activity.handler.postDelayed(new DismissTipTask(this), 1500);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
