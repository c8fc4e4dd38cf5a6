/*
 * Runnable, posted by OcrTranslateCallback, that displays an OCR translation. It has the activity
 * format the result into text and styles each paragraph heading grey, resized and underlined. It
 * then shows the text, dismisses the loading dialog, and wires the copy-original, copy-translation
 * and back buttons to listeners that hold this task.
 */
package app.ocr;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;

import com.lorritor.phototranslatejun.OcrTranslateActivity;
import com.lorritor.phototranslatejun.R;
import com.youdao.sdk.ydonlinetranslate.OCRTranslateResult;

public class OcrResultTask implements Runnable {
    public final OcrTranslateCallback listener;
    public final OCRTranslateResult ocrResult;

    public OcrResultTask(OcrTranslateCallback listener, OCRTranslateResult ocrResult) {
        this.listener = listener;
        this.ocrResult = ocrResult;
    }

    @Override
    public void run() {
        Log.e("OcrTranslateActivity", "翻译onResult");
        String resp = OcrTranslateActivity.buildResultTextFor(listener.activity, ocrResult);
        SpannableString ss = new SpannableString(resp);
        int start = 0, end = 0;
        // 每个“段落…：”标题设为灰色、改字号并加下划线
        while (end < resp.length() && end >= 0) {
            start = resp.indexOf("段落", end);
            end = resp.indexOf("：", start) + 1;
            // A missing heading, or one with no "：" after it, ends the search before any span is
            // set.
            if (start < 0 || end == 0) {
                break;
            }
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#808080"));
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(35);
            UnderlineSpan underlineSpan = new UnderlineSpan();
            ss.setSpan(sizeSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // The underline stops one character before end, so the colon itself is not underlined,
            // while the size and colour spans include it.
            ss.setSpan(underlineSpan, start, end - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        listener.activity.resultTextView.setVisibility(View.VISIBLE);
        listener.activity.resultTextView.setText(ss);
        listener.activity.loadingDialog.dismiss();
        listener.activity.findViewById(R.id.btnCopy).setOnClickListener(new CopyTextClickListener(this));
        listener.activity.findViewById(R.id.btnCopyTran).setOnClickListener(new CopyTranslationClickListener(this));
        listener.activity.findViewById(R.id.btnBack).setOnClickListener(new OpenTranslateClickListener(this));
    }
}
