/*
 * Formats a licence-plate OCR response as two lines, plate colour and plate number, read from the
 * "words_result" object. On success the loading dialog closes, one "ocr" use is deducted and a
 * QMUI dialog shows the text with cancel and copy actions. Any JSON error instead closes the
 * loading dialog and toasts the raw response.
 */
package app.ocr;

import android.widget.Toast;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.lorritor.phototranslatejun.OcrActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import app.ocr.auth.UsageManager;

public class PlateOcrResultHandler implements StringResultCallback {
    public final OcrActivity activity;

    public PlateOcrResultHandler(OcrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        try {
            JSONObject cardJson = new JSONObject(result);
            // A missing "words_result" gives "", and parsing "" throws, which sends control to the
            // inner catch.
            String words_result = cardJson.optString("words_result");
            try {

                // color and number are plain strings inside words_result, not objects with a
                // "words" key as in the other result handlers. A missing key leaves an empty value
                // after the label.
                String color = "车牌颜色：" + new JSONObject(words_result).optString("color");
                String number = "车牌号码：" + new JSONObject(words_result).optString("number");

                String resultStr = color + "\n" + number;
                // One "ocr" use is deducted only after parsing succeeds.
                activity.loadingDialog.dismiss();
                UsageManager.deductUsage(activity, "ocr");
                QMUIDialogBuilder<QMUIDialog.MessageDialogBuilder> customDialogBuilder = new QMUIDialog.MessageDialogBuilder(activity);
                customDialogBuilder.setTitle("识别结果");
                ((QMUIDialog.MessageDialogBuilder) customDialogBuilder).setMessage(resultStr);
                customDialogBuilder.addAction(0, "取消", QMUIDialogAction.ACTION_PROP_NEUTRAL, new PlateDismissAction(this));
                customDialogBuilder.addAction(0, "复制", QMUIDialogAction.ACTION_PROP_NEGATIVE, new PlateCopyAction(this, resultStr));
                customDialogBuilder.
                        create(OcrActivity.getDialogStyle(activity))
                        .show();

            } catch (JSONException e) {
                e.printStackTrace();
                activity.loadingDialog.dismiss();
                Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // Outer catch: the response is not a JSON object at all.
            e.printStackTrace();
            activity.loadingDialog.dismiss();
            Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
        }

    }
}
