package app.ocr;

import android.widget.Toast;

import c.d.a.f.a.d_2;
import com.lorritor.phototranslatejun.OcrActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import app.ocr.auth.UsageManager;

/**
 * Turns a plate OCR reply into colour and number lines and shows them with cancel and copy
 * actions.
 */
public class PlateOcrResultHandler implements StringResultCallback {
    public final OcrActivity activity;

    public PlateOcrResultHandler(OcrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        try {
            JSONObject cardJson = new JSONObject(result);
            String words_result = cardJson.optString("words_result");
            try {

                // "words_result" is one object holding "color" and "number" directly, with no
                // nested "words".
                String color = "车牌颜色：" + new JSONObject(words_result).optString("color");
                String number = "车牌号码：" + new JSONObject(words_result).optString("number");

                String resultStr = color + "\n" + number;
                // One "ocr" use is deducted only after parsing succeeds.
                activity.loadingDialog.dismiss();
                UsageManager.deductUsage(activity, "ocr");
                QMUIDialogBuilder<d_2.e_2> customDialogBuilder = new d_2.e_2(activity);
                customDialogBuilder.a("识别结果");
                ((d_2.e_2) customDialogBuilder).t = resultStr;
                customDialogBuilder.a(0, "取消", 1, new PlateDismissAction(this));
                customDialogBuilder.a(0, "复制", 2, new PlateCopyAction(this, resultStr));
                customDialogBuilder.
                        a(OcrActivity.getDialogStyle(activity))
                        .show();

            } catch (JSONException e) {
                e.printStackTrace();
                activity.loadingDialog.dismiss();
                Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.loadingDialog.dismiss();
            Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
        }

    }
}
