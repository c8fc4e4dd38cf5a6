/*
 * Copies a fixed text to the clipboard when tapped. The text is given at construction, so the
 * screen must create the listener once the text is known. After setting the primary clip as plain
 * text, it shows a short success toast.
 */
package app.ocr;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.lorritor.phototranslatejun.OcrResViewActivity;

public class ResultCopyClickListener implements View.OnClickListener {

    public final OcrResViewActivity activity;
    public final String text;

    public ResultCopyClickListener(OcrResViewActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }
    @Override
    public void onClick(View v) {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("simple text", text);
        cm.setPrimaryClip(mClipData);
        Toast.makeText(activity, "复制成功", Toast.LENGTH_SHORT).show();
    }
}
