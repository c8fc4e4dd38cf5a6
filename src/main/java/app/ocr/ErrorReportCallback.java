package app.ocr;

import com.lorritor.phototranslatejun.MainActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Saves the error-report HTTP result on the main activity and shows its toast on the UI thread.
 */
public class ErrorReportCallback implements Callback {

    public final ErrorReportSubmitAction submitAction;

    public ErrorReportCallback(ErrorReportSubmitAction submitAction) {
        this.submitAction = submitAction;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A failed call is saved as state -1 with the exception message as the body.
        MainActivity.setPayState(submitAction.listener.activity, -1);
        MainActivity.setResponseBody(submitAction.listener.activity, e.getMessage());
        submitAction.listener.activity.errorReportState = 0;
        submitAction.listener.activity.runOnUiThread(submitAction::showResult);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        MainActivity.setPayState(submitAction.listener.activity, response.code());
        MainActivity.setResponseBody(submitAction.listener.activity, response.body().string());
        // errorReportState becomes 1 only when the status is exactly 200; any other status sets 0.
        submitAction.listener.activity.errorReportState = MainActivity.getPayState(submitAction.listener.activity) == 200 ? 1 : 0;
        submitAction.listener.activity.runOnUiThread(submitAction::showResult);
    }
}
