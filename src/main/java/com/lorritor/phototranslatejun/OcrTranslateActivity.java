/*
 * Captures a photo through a camera fragment, sends it to Youdao's OCR translation and formats the
 * translated regions. onCreate checks authorization and the user's usage count. Only when uses
 * remain does it set the layout, the language button and the Camera2BasicFragment. The cropped
 * image returns to onActivityResult as a Uri and is re-encoded as JPEG and base64 until it fits a
 * size limit. translateText then sends it with the source language from the PtDefaultLang setting
 * and Chinese as the target. OcrTranslateCallback receives the response; buildResultText calls
 * deductUsage, formats each region and appends to the two running buffers.
 */
package com.lorritor.phototranslatejun;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageFileHelper;
import app.ocr.LanguageDialogClickListener;
import app.ocr.OcrTranslateActionClickListener;
import app.ocr.OcrTranslateCallback;
import app.ocr.auth.UsageManager;
import app.translate.Translator;
import app.ui.IdGenerator;
import app.ui.ThemeHelper;
import app.util.AppLog;

import com.lorritor.phototranslatejun.app.MyApplication;
import com.lorritor.phototranslatejun.camera.Camera2BasicFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.youdao.sdk.ydonlinetranslate.LanguageOcrTranslate;
import com.youdao.sdk.ydonlinetranslate.OCRTranslateResult;
import com.youdao.sdk.ydonlinetranslate.OcrTranslateListener;
import com.youdao.sdk.ydonlinetranslate.OcrTranslateParameters;
import com.youdao.sdk.ydonlinetranslate.Region;
import com.youdao.sdk.ydonlinetranslate.other.OcrTranslateRequest;
import com.youdao.sdk.ydtranslate.TranslateErrorCode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class OcrTranslateActivity extends AppCompatActivity {

    public QMUITopBarLayout topBar;
    public ImageView imageView;
    public TextView resultTextView;
    public QMUITipDialog loadingDialog;
    public Handler handler = new Handler();
    public int dialogStyle = R.style.QMUI_Dialog;
    /**
     * Both buffers grow with every buildResultText call and no method here clears them, so they
     * hold the text of every translation made by this activity instance.
     */
    public StringBuilder originalText = new StringBuilder();
    public StringBuilder translatedText = new StringBuilder();



    /**
     * Takes base64 image text, not plain words. The PtDefaultLang index maps 0 to automatic
     * detection and 1 to 7 to fixed source languages, in the same order as the language names in
     * onCreate and SettingActivity. For example, a stored "3" selects KOREAN, and any index
     * outside 0 to 7 keeps AUTO.
     */
    public void translateText(String word) {
        String langset = getSharedPreferences("usersetting", MODE_PRIVATE).getString("PtDefaultLang", null);
        LanguageOcrTranslate from = LanguageOcrTranslate.AUTO ;
        switch (Integer.parseInt(langset)){
            case 0: from = LanguageOcrTranslate.AUTO ; break;
            case 1: from = LanguageOcrTranslate.ENGLISH ; break;
            case 2: from = LanguageOcrTranslate.JAPANESE ; break;
            case 3: from = LanguageOcrTranslate.KOREAN ; break;
            case 4: from = LanguageOcrTranslate.FRENCH ; break;
            case 5: from = LanguageOcrTranslate.RUSSIAN ; break;
            case 6: from = LanguageOcrTranslate.PORTUGUESE ; break;
            case 7: from = LanguageOcrTranslate.SPANISH ; break;
        }

        // Six-second timeout; the target language is fixed to Chinese.
        OcrTranslateParameters ocrTranslateParameters = new OcrTranslateParameters.Builder()
                .timeout(6000)
                .from(from)
                .to(LanguageOcrTranslate.CHINESE)
                .build();

        // The same fixed request id goes with every request and every error callback.
        String requestId = "requestid";
        OcrTranslateListener listener = translateListener;
        // The checks run in order. A missing listener is only logged, and a missing Translator
        // context reports CONTEXT_ERROR through the listener. An AUTO target reports
        // TRANS_LANGUAGE_ERROR, which the fixed Chinese target above never triggers. Otherwise the
        // request is sent.
        if (null == listener) {
            AppLog.logSevere("translate result callback is null listener!", null);
        } else {
            //检查context的状态
            if (Translator.appContext == null) {
                AppLog.logSevere("This application may be not init,please use YouDaoApplication init",
                        null);
                listener.onError(TranslateErrorCode.CONTEXT_ERROR, requestId);
            } else if (ocrTranslateParameters.getTo() == LanguageOcrTranslate.AUTO) {
                listener.onError(TranslateErrorCode.TRANS_LANGUAGE_ERROR, requestId);
            } else {
                OcrTranslateRequest.send(word, listener, ocrTranslateParameters, Translator.appContext, requestId);
            }
        }

        // Created after the request call returns and on every path, so on the error paths the
        // listener has already been called before this tip appears. The tip text includes the
        // source enum's name.
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(OcrTranslateActivity.this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord("获取结果中..." + from);
        loadingDialog = builder.create();
        loadingDialog.show();

    }

    /**
     * Initialised when the activity object is constructed, before onCreate, so translateListener
     * is already set whenever translateText runs.
     */
    public OcrTranslateListener translateListener = new OcrTranslateCallback(this);

    public int loginIdnew =0 ;

    /**
     * Calls deductUsage once per result before formatting, even when there are no regions.
     * Example: regions "Hi" and "Bye" translated as X and Y give
     * "段落1：\nHi\n翻译：X\n\n段落2：\nBye\n翻译：Y\n\n", and originalText gains "Hi\nBye\n".
     */
    public final String buildResultText(OCRTranslateResult result) {

        UsageManager.deductUsage(OcrTranslateActivity.this,"ocrtranslate");

        StringBuilder resultBuilder = new StringBuilder();
        int count = 1;
        for (Region region : result.getRegions()) {
            resultBuilder.append("段落" + count+"：\n");
            resultBuilder.append(region.getContext());
            resultBuilder.append("\n");
            resultBuilder.append("翻译：");
            resultBuilder.append(region.getTranContent());
            resultBuilder.append("\n");
            resultBuilder.append("\n");

            // Collect original and translated text
            originalText.append(region.getContext()).append("\n");
            translatedText.append(region.getTranContent()).append("\n");

            count = count + 1;
        }
        return resultBuilder.toString();
    }

    public static int getDialogStyle(OcrTranslateActivity activity) {
        return activity.dialogStyle;
    }

    /**
     * Static forwarders give code holding this activity access to buildResultText and
     * displayTranslatedText.
     */
    public static String buildResultTextFor(OcrTranslateActivity activity, OCRTranslateResult result) {
        return activity.buildResultText(result);
    }

    public static void displayTranslatedTextFor(OcrTranslateActivity activity, String word) {
        activity.displayTranslatedText(word);
    }

    // 用于返回MainActivity
    public void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Authorization is checked before the usage check and before any layout is set.
        MyApplication.checkAuthorization(null, OcrTranslateActivity.this);

        // Uses are checked for the logged-in user. With no usage left, MainActivity opens and the
        // layout is never set, so topBar and the views stay null.
        loginIdnew = new MyApplication().getLoginId();
        UsageManager.fetchUsageNumber(loginIdnew);


        if(UsageManager.fetchUsageNumber(loginIdnew) <= 0){
            Intent loginActivityIntent = new Intent(OcrTranslateActivity.this, MainActivity.class);
            startActivityForResult(loginActivityIntent, 0);
        }else {
            setContentView(R.layout.activity_ocr_translate);

            ThemeHelper.apply(this);

            topBar = findViewById(R.id.topbar);

            topBar.addLeftBackImageButton().setOnClickListener(
                    new OcrTranslateActionClickListener(this));

            String langset = getSharedPreferences("usersetting", MODE_PRIVATE).getString("PtDefaultLang", null);
            // Same order as the switch in translateText, so the stored index picks the matching
            // name, which becomes the right-hand button text.
            String[] languageArray = {"自动","英文","日文"," 韩文","法文","俄文", "葡萄牙文" , "西班牙文"};

            displayTranslatedText(languageArray[  Integer.parseInt(langset)  ]);
            topBar.setTitle("拍摄照片");

            imageView = findViewById(R.id.croppedImageView);
            resultTextView = findViewById(R.id.textView);

            // Added only on a fresh start. After recreation the fragment manager restores the
            // camera fragment itself, and adding it again would stack a second one.
            // onActivityResult finds it by this tag.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()

                        .add(R.id.container, new Camera2BasicFragment(),"cameraflagment")
                        .commit();
            }


        }
    }

    public final void displayTranslatedText(String word){
        // Clears the right side of the top bar first, so each call leaves a single language button
        // with a freshly generated id.
        topBar.removeAllRightViews();

        // 创建按钮
        View button = topBar.addRightTextButton(word, IdGenerator.generateId());
        button.setOnClickListener( new LanguageDialogClickListener(OcrTranslateActivity.this));




    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("OcrTranslateActivity", " 裁剪返回 requestCode = " + requestCode + "，resultCode=" + resultCode
                + " ,data=" + data);
        // Only RESULT_OK is handled, and the camera fragment is removed even when data is null.
        if (resultCode == RESULT_OK) {
            final FrameLayout cameraContainer = findViewById(R.id.resultcontainer);

            Fragment fragment = getSupportFragmentManager().findFragmentByTag("cameraflagment");
            // commitAllowingStateLoss lets the removal go through when this callback arrives after
            // the activity's state was saved, where a plain commit would throw.
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();

            if (data != null) {
                Bundle extras = data.getExtras();
                Uri uri = extras.getParcelable("path");
                Log.e("OcrTranslateActivity", " 裁剪返回 requestCode = " +uri.toString());
                Bitmap bitmap = null;
                String imageBase64Str = "";
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    Bitmap source = BitmapFactory.decodeStream(in);
                    imageView.setImageBitmap(source);


                    // Both angles are zero, so the matrix is an identity and the rebuilt bitmap
                    // keeps the decoded size and orientation.
                    float currentAngle = 0;
                    float orientation = 0;


                    Matrix m = new Matrix();
                    m.postRotate(orientation+currentAngle);
                    try {
                        bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),m, true);//重新生成Bitmap
                    } catch (OutOfMemoryError e) {
                    }
                    // 生成失败时沿用原图
                    if (bitmap == null) {
                        bitmap = source;
                    }
                    // The source is recycled only when createBitmap produced a separate copy; when
                    // it returned the source itself, recycling would destroy the bitmap that is
                    // about to be compressed.
                    if (source != bitmap) {
                        source.recycle();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (bitmap != null) {
                    try {
                        //把图片转成base64格式
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        int quality = 80;

                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                        byte[] bi = baos.toByteArray();

                        imageBase64Str = ImageFileHelper.toBase64(bi);

                        int newSize=imageBase64Str.length();
                        // The limit is 2*1024*1024*0.7 = 1,468,006.4 base64 characters. Each pass
                        // lowers quality by 10 and re-encodes. For example, a 1,600,000-character
                        // string at quality 80 is redone at 70, then at 60, until it fits.
                        while(newSize>2*1024*1024*0.7) {
                            quality = quality-10;
                            baos = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                            bi = baos.toByteArray();
                            imageBase64Str = ImageFileHelper.toBase64(bi);
                            newSize=imageBase64Str.length();
                        }

                        // Sends the final base64 string; an exception anywhere in the compression
                        // steps means this call is not reached.
                        translateText(imageBase64Str);

                    } catch(Exception e){
                    }
                }

                // Made visible whenever data came back, whether or not the image could be decoded.
                cameraContainer.setVisibility(View.VISIBLE);

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
