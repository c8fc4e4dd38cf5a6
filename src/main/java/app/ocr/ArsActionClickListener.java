/*
 * Handles a tap on the ArsActivity action view by calling that activity's goBack and doing nothing
 * else.
 */
package app.ocr;

import android.view.View;

import com.lorritor.phototranslatejun.ArsActivity;

public class ArsActionClickListener implements View.OnClickListener {

    public final ArsActivity activity;

    public ArsActionClickListener(ArsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }
}
