/*
 * Handles a tap on the About screen's action view by asking the AboutActivity it holds to go back.
 */
package app.ocr;

import android.view.View;

import com.lorritor.phototranslatejun.AboutActivity;

public class AboutActionClickListener implements View.OnClickListener {

    public final AboutActivity activity;

    public AboutActionClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }
}
