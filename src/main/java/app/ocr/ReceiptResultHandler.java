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
 * Unlike the passport and licence handlers, this one opens a result screen instead of a dialog.
 */
public class ReceiptResultHandler implements StringResultCallback {
    public final OcrActivity activity;

    public ReceiptResultHandler(OcrActivity activity) {
        this.activity = activity;
    }

    /**
     * Closes the loading tip; a reply that parses takes one "ocr" use and opens one result screen
     * with all its lines, or shows the no-text tip.
     */
    @Override
    public void onResult(String result) {
        this.activity.loadingDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String words_result = jsonObject.optString("words_result");
            try {
                // words_result must be a JSON array of objects. A missing key yields an empty
                // string, which throws here; the reply's text is then shown in a toast.
                JSONArray jsonArray = new JSONArray(words_result);
                // The use is deducted once the array parses, before any line is read. An empty
                // array still costs one use and ends in the no-text tip.
                UsageManager.deductUsage(this.activity, "ocr");
                String str = "";
                // The lines build up into one text, shown on one result screen.
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Throws if an element is not an object, which lands in the inner catch. The
                    // use already deducted is not given back.
                    JSONObject obj = jsonArray.getJSONObject(i);
                    if (obj != null) {
                        // Example: [{"words":"A"},{},{"words":"B"}] gives "A", then "A\n", then
                        // "A\n\nB". A missing words adds an empty line, except at the start.
                        str = str + (str.isEmpty() ? "" : "\n") + obj.optString("words");
                    }
                }
                if (!str.isEmpty()) {
                        Intent intent = new Intent(this.activity, OcrResViewActivity.class);
                        intent.putExtra("words", str);
                        intent.putExtra("imagesPath", ImageFileHelper.getOutputFile(this.activity.getApplicationContext()).getAbsolutePath());
                        // requestCode is passed as an extra, not as a request code. startActivity
                        // returns no result here.
                        intent.putExtra("requestCode", 106);
                        this.activity.startActivity(intent);
                    } else {
                        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this.activity);
                        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
                        builder.setTipWord("没有识别到任何文字");
                        this.activity.loadingDialog = builder.create();
                        this.activity.loadingDialog.show();
                        // The tip is replaced and then closed after 1500 ms through
                        // DismissTipTask, which reads activity.loadingDialog at that moment.
                        this.activity.handler.postDelayed(new DismissTipTask(this), 1500);
                    }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this.activity, result, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this.activity, result, Toast.LENGTH_SHORT).show();
        }
    }
}
