/*
 * Formats a passport recognition reply into a ten-line message dialog. words_result is parsed as
 * an object keyed by field name, and each field's words value is read and prefixed with its label.
 * The lines are then joined in a fixed order. On success the loading dialog closes, one "ocr" use
 * is deducted, and a dialog offers cancel through DismissResultDialogAction and copy through
 * CopyTextAction. CopyTextAction gets this handler so it can reach the same activity.
 */
package app.ocr;

import android.widget.Toast;

import com.lorritor.phototranslatejun.OcrActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.ocr.auth.UsageManager;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class PassportResultHandler implements StringResultCallback {
    /**
     * Activity whose loadingDialog is closed here and which CopyTextAction uses for the clipboard
     * and its toast.
     */
    public final OcrActivity activity;

    public PassportResultHandler(OcrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        // The outer catch covers a result that is not JSON, and the inner catch a missing or
        // malformed words_result. Both close the loading tip and show the result text.
        try {
            JSONObject jsonObject = new JSONObject(result);
            // words_result is kept as text and parsed anew for each field below. If it holds an
            // array instead of an object, the first parse throws into the inner catch.
            String words_result = jsonObject.optString("words_result");
            // 获取name的值
            try {
                // Every field is an object holding "words". A missing field reads as "{}", so it
                // shows an empty value.
                String xingming = new JSONObject(words_result).optString("姓名", "{}");
                // If a field's value is a plain string rather than an object, this parse throws,
                // and the whole reply falls to the toast with no use deducted.
                String name = new JSONObject(xingming).optString("words");
                String xingmingpinyin = new JSONObject(words_result).optString("姓名拼音", "{}");
                String englishname = new JSONObject(xingmingpinyin).optString("words");
                String shengri = new JSONObject(words_result).optString("生日", "{}");
                String birthdate = new JSONObject(shengri).optString("words");
                String xingbie = new JSONObject(words_result).optString("性别", "{}");
                String sex = new JSONObject(xingbie).optString("words");
                String guojia = new JSONObject(words_result).optString("国家码", "{}");
                String nationality = new JSONObject(guojia).optString("words");
                String shenfenfadi = new JSONObject(words_result).optString("护照签发地点", "{}");
                String shenfenfadiwei = new JSONObject(shenfenfadi).optString("words");
                String youxiaoqizhi = new JSONObject(words_result).optString("有效期至", "{}");
                String youxiaoqizhi2 = new JSONObject(youxiaoqizhi).optString("words");

                String huzhaohaoma = new JSONObject(words_result).optString("护照号码", "{}");
                String passponndnumber = new JSONObject(huzhaohaoma).optString("words");

                String qianfadenqi = new JSONObject(words_result).optString("签发日期", "{}");
                String qianfadenqi2 = new JSONObject(qianfadenqi).optString("words");

                String chushengdiqn = new JSONObject(words_result).optString("出生地点", "{}");
                String chushengdiqn2 = new JSONObject(chushengdiqn).optString("words");


                // 更新UI显示
                String resultStrName = "姓名：" + name;
                // Each label matches the key read above, so a renamed key needs both its lookup
                // and its label changed.
                String resultStrEnglishName = "姓名拼音：" + englishname;
                String resultStrBirthDate = "生日：" + birthdate;
                String resultStrSex = "性别：" + sex;
                String resultStrNationality = "国家码：" + nationality;
                String resultStrIssuingDepartment = "护照签发地点；" + shenfenfadiwei;
                String resultStrExpiryDate = "有效期至：" + youxiaoqizhi2;

                String resultStrPassport = "护照号码：" + passponndnumber;
                String resultStrIssueDate = "签发日期：" + qianfadenqi2;
                String resultStrBirthPlace = "出生地点：" + chushengdiqn2;

                // Example: a reply holding only 姓名 with words "A" gives "姓名：A" as the first line,
                // then nine labels with empty values, still ten lines and no trailing newline.
                String totalStr = resultStrName + '\n' + resultStrEnglishName + '\n' + resultStrBirthDate + '\n' + resultStrSex + '\n' + resultStrNationality + '\n' + resultStrIssuingDepartment + '\n' + resultStrExpiryDate + '\n' + resultStrPassport + '\n' + resultStrIssueDate + '\n' + resultStrBirthPlace;


                // One use is deducted only after every field parsed, so a failed parse costs
                // nothing.
                activity.loadingDialog.dismiss();
                UsageManager.deductUsage(activity, "ocr");
                QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity);
                builder.setTitle("识别结果");
                builder.setMessage(totalStr);
                builder.addAction(0, "取消", QMUIDialogAction.ACTION_PROP_NEUTRAL, new DismissResultDialogAction(this));
                // The copy action gets the same totalStr as the message, so the clipboard text
                // matches what the dialog shows.
                builder.addAction(0, "复制", QMUIDialogAction.ACTION_PROP_NEGATIVE, new CopyTextAction(this, totalStr));
                builder.create(OcrActivity.getDialogStyle(activity)).show();

            } catch (JSONException e) {
                // 处理JSON解析异常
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
