/*
 * Copy button handler for the translation. It reaches the activity through the result task's
 * listener and puts translatedText on the system clipboard as plain text, then shows a success
 * toast.
 */
package app.ocr;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class CopyTranslationClickListener implements View.OnClickListener {
    public final OcrResultTask resultTask;

    public CopyTranslationClickListener(OcrResultTask resultTask) {
        this.resultTask = resultTask;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager cmb = (ClipboardManager) resultTask.listener.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Like the original-text copy, this reads the activity's field at click time, not when the
        // listener was made.
        ClipData clipData = ClipData.newPlainText("simple text", resultTask.listener.activity.translatedText.toString());
        cmb.setPrimaryClip(clipData);
        Toast.makeText(resultTask.listener.activity, "复制成功", Toast.LENGTH_SHORT).show();
    }
}
