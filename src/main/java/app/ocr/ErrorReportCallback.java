package app.ocr;

import com.lorritor.phototranslatejun.MainActivity;

import java.io.IOException;

import e.G;
import e.e_2;
import e.f_2;

/**
 * Saves the error-report HTTP result on the main activity.
 */
public class ErrorReportCallback implements f_2 {

    public final ErrorReportSubmitAction submitAction;

    public ErrorReportCallback(ErrorReportSubmitAction submitAction) {
        this.submitAction = submitAction;
    }

    @Override
    public void a(e_2 call, IOException e) {
        // A failed call is saved as state -1 with the exception message as the body.
        MainActivity.setPayState(submitAction.listener.activity, -1);
        MainActivity.setResponseBody(submitAction.listener.activity, e.getMessage());
    }

    @Override
    public void a(e_2 call, G response) {
        MainActivity.setPayState(submitAction.listener.activity, response.d_4);
        MainActivity.setResponseBody(submitAction.listener.activity, response.g.i());
        // retryCount becomes 1 only when the status is exactly 200; any other status sets 0.
        submitAction.listener.activity.retryCount = MainActivity.getPayState(submitAction.listener.activity) == 200 ? 1 : 0;
    }
}
