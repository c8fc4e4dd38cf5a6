package app.ocr;

import android.content.Intent;

import com.lorritor.phototranslatejun.OcrActivity;
import com.lorritor.phototranslatejun.OcrResViewActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ocr.auth.UsageManager;
import a.b.b.a.a.a_2;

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
        activity.loadingDialog.dismiss();
        try {
            JSONArray jsonArray = new JSONArray(new JSONObject(result).optString("words_result"));
            UsageManager.deductUsage(activity, "ocr");
            String str = "";
            for (int i = 0; i < jsonArray.length(); i++) {
                str = str + (str.isEmpty() ? "" : "\n") + jsonArray.getJSONObject(i).optString("words");
            }
            if (!str.isEmpty()) {
                Intent intent = new Intent(activity, OcrResViewActivity.class);
                intent.putExtra("words", str);
                intent.putExtra("imagesPath", a_2.b(activity.getApplicationContext()).getAbsolutePath());
                intent.putExtra("requestCode", 106);
                activity.startActivity(intent);
            } else {
                QMUITipDialog.Builder builder = new QMUITipDialog.Builder(activity);
                builder.a = 3;
                builder.c_4 = "没有识别到任何文字";
                activity.loadingDialog = builder.a();
                activity.loadingDialog.show();
                activity.handler.postDelayed(new DismissTipDialogTask(this), 1500);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
