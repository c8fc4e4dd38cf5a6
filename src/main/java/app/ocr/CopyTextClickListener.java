/*
 * Copy button handler on the OCR translation result screen. It reaches the activity through the
 * result task's listener, gets the system clipboard service, and sets the activity's originalText
 * as plain text labelled "simple text". It then shows a short success toast.
 */
package app.ocr;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class CopyTextClickListener implements View.OnClickListener {
    public final OcrResultTask resultTask;

    public CopyTextClickListener(OcrResultTask resultTask) {
        this.resultTask = resultTask;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager cmb = (ClipboardManager) resultTask.listener.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads originalText at click time, so it copies whatever the activity holds then, not a
        // snapshot.
        ClipData clipData = ClipData.newPlainText("simple text", resultTask.listener.activity.originalText.toString());
        // setPrimaryClip replaces whatever the clipboard held before.
        cmb.setPrimaryClip(clipData);
        Toast.makeText(resultTask.listener.activity, "复制成功", Toast.LENGTH_SHORT).show();
    }
}
