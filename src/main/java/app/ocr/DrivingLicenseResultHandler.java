/*
 * Parses the driving-licence recognition JSON and reads ten fields from its words_result object,
 * where each field is an object whose words key holds the text. It builds a labelled multi-line
 * summary from them. On success it closes the activity's loading dialog, deducts one "ocr" usage
 * and shows the summary in a message dialog whose copy button copies the same text. On a JSON
 * failure at either level it closes the loading dialog and toasts the raw input string instead,
 * without deducting usage.
 */
package app.ocr;

import android.util.Log;
import android.widget.Toast;

import com.lorritor.phototranslatejun.OcrActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import app.ocr.auth.UsageManager;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class DrivingLicenseResultHandler implements StringResultCallback {

    /**
     * Supplies the loading dialog, the dialog context and style, and the context the copy action
     * uses for the clipboard.
     */
    public final OcrActivity activity;

    public DrivingLicenseResultHandler(OcrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        try {
            // An error-message string here is not JSON, so parsing fails. It is caught below, where
            // the loading dialog is closed and the message shown.
            JSONObject obj = new JSONObject(result);
            // optString returns "" when the key is missing, and re-parsing "" in the inner block
            // throws, which skips the result dialog.
            String words_result = obj.optString("words_result");

            // Both catch blocks do the same thing, so a failure at either level looks identical to
            // the user.
            try {
                // Each field is itself an object with a "words" key, so it is parsed twice; a
                // field missing from words_result reads as "{}" and shows an empty value.
                String name = new JSONObject(words_result).optString("姓名", "{}");
                // Example: if words_result holds 姓名 as {"words":"A"}, name is the text
                // {"words":"A"} and name_words is "A"; when the words key is absent, name_words is
                // "".
                String name_words = new JSONObject(name).optString("words");

                String guoji = new JSONObject(words_result).optString("国籍", "{}");
                String guoji_words = new JSONObject(guoji).optString("words");

                String sex = new JSONObject(words_result).optString("性别", "{}");
                String sex_words = new JSONObject(sex).optString("words");

                String birth = new JSONObject(words_result).optString("出生日期", "{}");
                String birth_words = new JSONObject(birth).optString("words");

                String zhenghao = new JSONObject(words_result).optString("证号", "{}");
                String zhenghao_words = new JSONObject(zhenghao).optString("words");

                String addr = new JSONObject(words_result).optString("住址", "{}");
                String addr_words = new JSONObject(addr).optString("words");

                String fdczbh = new JSONObject(words_result).optString("初次领证日期", "{}");
                String fdczbh_words = new JSONObject(fdczbh).optString("words");

                String jiazhaoleixing = new JSONObject(words_result).optString("准驾车型", "{}");
                String jiazhaoleixing_words = new JSONObject(jiazhaoleixing).optString("words");

                String youxiaoqi = new JSONObject(words_result).optString("有效期限", "{}");
                String youxiaoqi_words = new JSONObject(youxiaoqi).optString("words");

                // The 至 field is the second half of the validity line, joined to 有效期限 with " 至 "
                // in the summary below.
                String youxiaoqi2 = new JSONObject(words_result).optString("至", "{}");
                String youxiaoqi2_words = new JSONObject(youxiaoqi2).optString("words");

                // Builds nine lines, the last one combining both validity fields; when every field
                // is missing, each value is empty, so the last line reads "有效期限： 至 ".
                String dlId = "姓名：" + name_words + "\n"
                        + "国籍：" + guoji_words + "\n"
                        + "性别：" + sex_words + "\n"
                        + "出生日期：" + birth_words + "\n"
                        + "证号：" + zhenghao_words + "\n"
                        + "住址：" + addr_words + "\n"
                        + "初次领证日期：" + fdczbh_words + "\n"
                        + "准驾车型：" + jiazhaoleixing_words + "\n"
                        + "有效期限：" + youxiaoqi_words + " 至 " +youxiaoqi2_words;
                // Logs the full summary at error level under the tag json, with every recognized
                // field in it.
                Log.e("json", "dlId = " + dlId);
                // Deduction happens only after every field parsed, so a failed parse charges no
                // usage.
                activity.loadingDialog.dismiss();
                UsageManager.deductUsage(activity, "ocr");

                // 创建对话框
                QMUIDialogBuilder<?> builder = new QMUIDialog.MessageDialogBuilder(activity);
                builder.setTitle("识别结果");

                // 转换为消息对话框构建器以设置消息
                QMUIDialog.MessageDialogBuilder messageBuilder = (QMUIDialog.MessageDialogBuilder) builder;
                messageBuilder.setMessage(dlId);

                // 添加按钮
                messageBuilder.addAction(0, "取消", QMUIDialogAction.ACTION_PROP_NEUTRAL, new DrivingLicenseDismissAction(this));
                // The copy action gets the formatted summary, not the raw JSON held in result.
                messageBuilder.addAction(0, "复制", QMUIDialogAction.ACTION_PROP_NEGATIVE, new DrivingLicenseCopyAction(this, dlId));

                // The dialog style comes from OcrActivity.getDialogStyle, the same call the
                // bank-card handler makes.
                messageBuilder.create(OcrActivity.getDialogStyle(activity))
                        .show();
            } catch (JSONException e) {
                // Here result was valid JSON, so the toast shows raw JSON text rather than a
                // message.
                e.printStackTrace();
                activity.loadingDialog.dismiss();
                Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // Reached when result is not JSON at all, such as an error message forwarded by a
            // listener's onError, which the toast shows verbatim.
            e.printStackTrace();
            activity.loadingDialog.dismiss();
            Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
        }
    }
}
