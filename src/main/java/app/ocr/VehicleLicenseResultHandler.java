/*
 * Turns a JSON OCR response for a vehicle licence into ten labelled lines, from owner and address
 * to registration and issue dates. words_result is parsed once into mJSONObjectOwner, and each
 * field's "words" value is read from its nested object. On success the loading dialog closes, one
 * "ocr" use is deducted and a QMUI dialog shows the text with cancel and copy actions. A JSON
 * error in either stage closes the loading dialog and toasts the raw response instead.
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

public class VehicleLicenseResultHandler implements StringResultCallback {
    public final OcrActivity activity;

    public VehicleLicenseResultHandler(OcrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        try {
            JSONObject cardJson = new JSONObject(result);
            // An absent words_result yields "", which the next try cannot parse, so control
            // reaches the inner catch without deducting usage.
            String words_result = cardJson.optString("words_result");
            try {
                JSONObject mJSONObjectOwner = new JSONObject(words_result);
                // Each field is a nested object held as JSON text. A missing field defaults to
                // "{}", giving a line such as "住址：" with no value instead of an error.
                String owner = "所有人：" + new JSONObject(mJSONObjectOwner.optString("所有人", "{}")).optString("words");
                String address = "住址：" + new JSONObject(mJSONObjectOwner.optString("住址", "{}")).optString("words");

                String brand = "品牌型号：" + new JSONObject(mJSONObjectOwner.optString("品牌型号", "{}")).optString("words");

                String vehicleType = "车辆类型：" + new JSONObject(mJSONObjectOwner.optString("车辆类型", "{}")).optString("words");

                String use = "使用性质：" + new JSONObject(mJSONObjectOwner.optString("使用性质", "{}")).optString("words");


                String engine = "发动机号码：" + new JSONObject(mJSONObjectOwner.optString("发动机号码", "{}")).optString("words");

                String plate = "号牌号码：" + new JSONObject(mJSONObjectOwner.optString("号牌号码", "{}")).optString("words");

                String vehicleIdentification = "车辆识别代号：" + new JSONObject(mJSONObjectOwner.optString("车辆识别代号", "{}")).optString("words");

                String registerDate = "注册日期：" + new JSONObject(mJSONObjectOwner.optString("注册日期", "{}")).optString("words");

                String issueDate = "发证日期：" + new JSONObject(mJSONObjectOwner.optString("发证日期", "{}")).optString("words");

                // The same string is both shown and handed to the copy action, so the copied text
                // matches the dialog line for line.
                String resultStr = owner + "\n" + address + "\n" + brand + "\n" + vehicleType + "\n" + use + "\n" + engine + "\n" + plate + "\n" + vehicleIdentification + "\n" + registerDate + "\n" + issueDate;
                // One "ocr" use is deducted only after every field has parsed.
                activity.loadingDialog.dismiss();
                UsageManager.deductUsage(activity, "ocr");
                QMUIDialogBuilder<QMUIDialog.MessageDialogBuilder> customDialogBuilder = new QMUIDialog.MessageDialogBuilder(activity);
                customDialogBuilder.setTitle("识别结果");
                ((QMUIDialog.MessageDialogBuilder) customDialogBuilder).setMessage(resultStr);
                customDialogBuilder.addAction(0, "取消", QMUIDialogAction.ACTION_PROP_NEUTRAL, new VehicleLicenseDismissAction(this));
                customDialogBuilder.addAction(0, "复制", QMUIDialogAction.ACTION_PROP_NEGATIVE, new VehicleLicenseCopyAction(this, resultStr));
                customDialogBuilder.
                        create(OcrActivity.getDialogStyle(activity))
                        .show();

            } catch (JSONException e) {
                // Reached when words_result or a field is present but not an object, for example a
                // plain string, which fails the reparse.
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
