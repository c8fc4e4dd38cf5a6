/*
 * Receives the result of fetching an OCR access token by the AK/SK route. Success marks the
 * activity's token as ready through OcrActivity.setTokenReady. Failure prints the stack trace and
 * posts an alert titled with the AK/SK failure text and carrying the SDK's error message.
 */
package app.ocr;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.lorritor.phototranslatejun.OcrActivity;

public class AkSkTokenCallback implements OnResultListener<AccessToken> {
    public final OcrActivity activity;

    public AkSkTokenCallback(OcrActivity activity) {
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
        OcrActivity.postOcrResultFor(activity, "AK，SK方式获取token失败", error.getMessage());
    }
}
