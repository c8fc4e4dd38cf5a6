/*
 * Turns a JSON OCR response for a business registration into readable text. The "words_result"
 * object is read field by field, each field's "words" value gets its Chinese label, and the eleven
 * lines are joined with newlines. On success the loading dialog closes, one "ocr" use is deducted
 * through UsageManager, and a QMUI message dialog shows the text with cancel and copy actions. On
 * any JSON error the loading dialog closes and the raw response is toasted instead.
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

public class BusinessOcrResultHandler implements StringResultCallback {
    public final OcrActivity activity;

    public BusinessOcrResultHandler(OcrActivity ocrActivity) {
        this.activity = ocrActivity;
    }

    @Override
    public void onResult(String result) {
        try {
            JSONObject cardJson = new JSONObject(result);
            // optString returns the nested object as JSON text, which is why each field line
            // reparses it. A missing "words_result" gives "", so the first reparse throws and
            // control goes to the inner catch.
            String words_result = cardJson.optString("words_result");
            try {
                // A missing field falls back to "{}", so its line shows only the label, for
                // example "法人：", rather than failing the whole parse.
                String name = "单位名称：" + new JSONObject(new JSONObject(words_result).optString("单位名称", "{}")).optString("words");

                String regCapital = "注册资本：" + new JSONObject(new JSONObject(words_result).optString("注册资本", "{}")).optString("words");

                String creditCode = "社会信用代码：" + new JSONObject(new JSONObject(words_result).optString("社会信用代码", "{}")).optString("words");

                String legalPerson = "法人：" + new JSONObject(new JSONObject(words_result).optString("法人", "{}")).optString("words");

                String id = "证件编号：" + new JSONObject(new JSONObject(words_result).optString("证件编号", "{}")).optString("words");

                String composeForm = "组成形式：" + new JSONObject(new JSONObject(words_result).optString("组成形式", "{}")).optString("words");

                String createDate = "成立日期：" + new JSONObject(new JSONObject(words_result).optString("成立日期", "{}")).optString("words");

                String location = "地址：" + new JSONObject(new JSONObject(words_result).optString("地址", "{}")).optString("words");

                String businessScope = "经营范围：" + new JSONObject(new JSONObject(words_result).optString("经营范围", "{}")).optString("words");

                String type = "类型：" + new JSONObject(new JSONObject(words_result).optString("类型", "{}")).optString("words");

                String validTime = "有效期：" + new JSONObject(new JSONObject(words_result).optString("有效期", "{}")).optString("words");


                // The order of the fields here is the line order in both the dialog and the copied
                // text.
                String resultStr = name + "\n" + regCapital + "\n" + creditCode + "\n" + legalPerson + "\n" + id + "\n" + composeForm + "\n" + createDate + "\n" + location + "\n" + businessScope + "\n" + type + "\n" + validTime;


                // One "ocr" use is deducted only after every field has parsed.
                activity.loadingDialog.dismiss();
                UsageManager.deductUsage(activity, "ocr");
                QMUIDialogBuilder<QMUIDialog.MessageDialogBuilder> customDialogBuilder = new QMUIDialog.MessageDialogBuilder(activity);
                customDialogBuilder.setTitle("识别结果");
                ((QMUIDialog.MessageDialogBuilder) customDialogBuilder).setMessage(resultStr);
                customDialogBuilder.addAction(0, "取消", QMUIDialogAction.ACTION_PROP_NEUTRAL, new BusinessDismissAction(this));
                // The copy action gets the same resultStr that is displayed, so the clipboard
                // matches the dialog text exactly.
                customDialogBuilder.addAction(0, "复制", QMUIDialogAction.ACTION_PROP_NEGATIVE, new BusinessCopyAction(this, resultStr));
                customDialogBuilder.
                        create(OcrActivity.getDialogStyle(activity))
                        .show();

            } catch (JSONException e) {
                // Reached when words_result or a field value is present but not a JSON object, for
                // example a plain string. No usage is deducted on this path.
                e.printStackTrace();
                activity.loadingDialog.dismiss();
                Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // Reached when the response as a whole is not JSON; the raw result string is toasted
            // as is.
            e.printStackTrace();
            activity.loadingDialog.dismiss();
            Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
        }
    }
}
