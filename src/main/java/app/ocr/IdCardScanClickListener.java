/*
 * Button handler that hands each click to the ID-card screen's startScan.
 */
package app.ocr;

import android.view.View;

import com.lorritor.phototranslatejun.IDCardActivity;

public class IdCardScanClickListener implements View.OnClickListener {

    public final IDCardActivity activity;

    public IdCardScanClickListener(IDCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startScan();
    }
}
