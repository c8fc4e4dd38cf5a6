package app.support;

import android.support.v7.app.AlertDialog;

import com.lorritor.phototranslatejun.OcrActivity;

/**
 * Helpers around the OCR SDK screen.
 */
public class OcrSdkHelper {

    /**
     * The OCR screen's alert builder: ShowAlertTask shows the SDK's sign-in failures with it.
     */
    public static class AlertBuilder extends AlertDialog.Builder {

        /**
         * Takes only OcrActivity. The dialog gets that activity's theme.
         */
        public AlertBuilder(OcrActivity activity) {
            super(activity);
        }
    }
}
