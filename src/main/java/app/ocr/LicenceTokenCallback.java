/*
 * Receives the result of fetching an OCR access token by the licence route. Success marks the
 * activity's token as ready through OcrActivity.setTokenReady. Failure prints the stack trace and
 * posts an alert titled with the licence failure text and carrying the SDK's error message.
 */
package app.ocr;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.lorritor.phototranslatejun.OcrActivity;

public class LicenceTokenCallback implements OnResultListener<AccessToken> {
    public final OcrActivity activity;

    public LicenceTokenCallback(OcrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(AccessToken result) {
        String token = result.getAccessToken();
        OcrActivity.setTokenReady(activity, true);
    }

    @Override
    public void onError(OCRError error) {
        error.printStackTrace();
        OcrActivity.postOcrResultFor(activity, "licence方式获取token失败", error.getMessage());
    }
}
