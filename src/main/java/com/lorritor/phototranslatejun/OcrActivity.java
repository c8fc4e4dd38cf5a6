/*
 * Presents a grid of recognition buttons and runs Baidu OCR on photos returned from the camera.
 * onCreate loads the user's info and checks the usage count for the login id. When that count is
 * zero or less, it opens MainActivity and stops. Otherwise it gives each button a listener and
 * requests an access token with the key pair read from the "setting" preferences. Each photo
 * result comes back through onActivityResult, where the request code picks the SDK call and a
 * result handler built around this activity. The public fields and static accessors give code
 * holding an OcrActivity the alert builder, dialog style and token flag, and a way to post text to
 * the UI thread. onDestroy releases the OCR instance.
 */
package com.lorritor.phototranslatejun;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import app.image.ImageFileHelper;
import app.ocr.AkSkTokenCallback;
import app.ocr.BankCardClickListener;
import app.ocr.BankCardResultListener;
import app.ocr.BaiduOcrJsonListener;
import app.ocr.BusinessOcrResultHandler;
import app.ocr.VehicleLicenseResultHandler;
import app.ocr.VehicleLicenseClickListener;
import app.ocr.DrivingLicenseClickListener;
import app.ocr.AccurateOcrClickListener;
import app.ocr.GeneralTextListener;
import app.ocr.GeneralWordListener;
import app.ocr.IdCardClickListener;
import app.ocr.DrivingLicenseResultHandler;
import app.ocr.PassportResultHandler;
import app.ocr.InvoiceResultHandler;
import app.ocr.LicenceTokenCallback;
import app.ocr.LicensePlateClickListener;
import app.ocr.BusinessLicenseClickListener;
import app.ocr.ReceiptClickListener;
import app.ocr.OcrGeneralClickListener;
import app.ocr.VatInvoiceClickListener;
import app.ocr.HandwritingClickListener;
import app.ocr.OcrJsonCallback;
import app.ocr.OcrResponseJsonListener;
import app.ocr.BankCardResultHandler;
import app.ocr.GeneralResultHandler;
import app.ocr.AccurateResultHandler;
import app.ocr.HandwritingResultHandler;
import app.ocr.OcrBackClickListener;
import app.ocr.ReceiptResultHandler;
import app.ocr.PassportOcrClickListener;
import app.ocr.PlateOcrResultHandler;
import app.ocr.ResponseJsonListener;
import app.ocr.ResultJsonListener;
import app.ocr.ShowAlertTask;
import app.ocr.auth.UsageManager;
import app.support.OcrSdkHelper.AlertBuilder;
import app.ui.ThemeHelper;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralParams;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.lorritor.phototranslatejun.app.MyApplication;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class OcrActivity extends AppCompatActivity{

    // 读取静态字段，触发MyApplication的类初始化
    static {
        String appID = MyApplication.appId;
    }

    /**
     * Starts false and changes only through setTokenReady; checkTokenStatus reports it and warns
     * while it is still false.
     */
    public boolean tokenReady = false;
    /**
     * Created in onCreate before the usage check, so it is set even when the activity leaves early
     * for MainActivity.
     */
    public AlertBuilder alertBuilder;
    public int dialogStyle = R.style.QMUI_Dialog;
    /**
     * Replaced in onCreate by the stored baidu_ak and baidu_sk values, which fall back to "no"
     * when the setting is absent.
     */
    public String baiduAk = "" ;
    public String baiduSk = "" ;

    /**
     * Static, so the login id from the latest onCreate is shared by every OcrActivity instance and
     * outlives this one.
     */
    public static Integer loginId =0 ;

    // token未获取时提示用户
    public static boolean checkTokenStatus(OcrActivity activity) {
        // The toast appears only in the false case; the flag is returned unchanged, so a caller
        // can warn and guard in one call.
        if (!activity.tokenReady) {
            Toast.makeText(activity.getApplicationContext(), "token还未成功获取", Toast.LENGTH_LONG).show();
        }
        return activity.tokenReady;
    }

    /**
     * Photo results are dispatched by request code. The branches are separate ifs, but each tests
     * a distinct code, so at most one runs. Every branch reads the file that
     * ImageFileHelper.getImageFile points to, so the photo must already be saved at that path.
     * Recognition is asynchronous: the listener wraps a handler built around this activity and
     * gets the SDK response later.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs before the request-code checks and for every request code, so a cancelled capture
        // of any kind closes the tip; the null check covers the case where no tip was shown.
        if (resultCode != Activity.RESULT_OK && loadingDialog != null) {
            // Backing out of the camera closes the loading tip.
            loadingDialog.dismiss();
        }
        // Basic general text with direction detection on, so a rotated photo can still be read.
        if (requestCode == 106 && resultCode == Activity.RESULT_OK) {
            // 通用文字识别参数设置
            String filePath = ImageFileHelper.getImageFile(getApplicationContext()).getAbsolutePath();
            GeneralResultHandler generalResultHandler = new GeneralResultHandler(OcrActivity.this);
            GeneralBasicParams paramsBasic = new GeneralBasicParams();
            paramsBasic.setDetectDirection(true);
            paramsBasic.setImageFile(new File(filePath));

            // 调用通用文字识别服务
            OCR.getInstance(OcrActivity.this).recognizeGeneralBasic(paramsBasic, new GeneralWordListener(generalResultHandler));

        }
        // The high-precision path adds vertex locations and "small" granularity, which asks the
        // service for per-character results as well as lines.
        if (requestCode == 108 && resultCode == Activity.RESULT_OK) {
            // 通用文字识别高精度参数设置
            String filePath = ImageFileHelper.getImageFile(getApplicationContext()).getAbsolutePath();
            AccurateResultHandler accurateResultHandler = new AccurateResultHandler(OcrActivity.this);
            GeneralParams paramsAcc = new GeneralParams();
            paramsAcc.setDetectDirection(true);
            paramsAcc.setVertexesLocation(true);
            paramsAcc.setRecognizeGranularity("small");
            paramsAcc.setImageFile(new File(filePath));

            // 调用通用文字识别（高精度版）
            OCR.getInstance(OcrActivity.this).recognizeAccurate(paramsAcc, new GeneralTextListener(accurateResultHandler));
        }
        // Bank card requests carry only the image file.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {

            String filePath = ImageFileHelper.getImageFile(getApplicationContext()).getAbsolutePath();
            BankCardResultHandler bankCardResultHandler = new BankCardResultHandler(OcrActivity.this);
            // 银行卡识别参数设置
            BankCardParams paramsBank = new BankCardParams();
            paramsBank.setImageFile(new File(filePath));

            // 调用银行卡识别服务
            OCR.getInstance(OcrActivity.this).recognizeBankCard(paramsBank, new BankCardResultListener(bankCardResultHandler));
        }
        // The driving licence, vehicle licence, plate, business licence and passport branches
        // differ only in the SDK method, the handler and the listener type; each sends just the
        // image.
        if (requestCode == 121 && resultCode == Activity.RESULT_OK) {
            String filePath = ImageFileHelper.getImageFile(getApplicationContext()).getAbsolutePath();
            DrivingLicenseResultHandler drivingLicenseResultHandler = new DrivingLicenseResultHandler(OcrActivity.this);
            // 驾驶证识别参数设置
            OcrRequestParams paramsDriving = new OcrRequestParams();
            paramsDriving.setImageFile(new File(filePath));

            // 调用驾驶证识别服务
            OCR.getInstance(OcrActivity.this).recognizeDrivingLicense(paramsDriving, new ResultJsonListener(drivingLicenseResultHandler));
        }
        if (requestCode == 120 && resultCode == Activity.RESULT_OK) {
            String filePath = ImageFileHelper.getImageFile(getApplicationContext()).getAbsolutePath();
            VehicleLicenseResultHandler vehicleLicenseResultHandler = new VehicleLicenseResultHandler(OcrActivity.this);
            // VEHICLE_LICENSE参数设置
            OcrRequestParams paramsVehicle = new OcrRequestParams();
            paramsVehicle.setImageFile(new File(filePath));

            // 调用VEHICLE_LICENSE识别服务
            OCR.getInstance(OcrActivity.this).recognizeVehicleLicense(paramsVehicle, new BaiduOcrJsonListener(vehicleLicenseResultHandler));
        }
        if (requestCode == 122 && resultCode == Activity.RESULT_OK) {
            String filePath = ImageFileHelper.getImageFile(getApplicationContext()).getAbsolutePath();
            PlateOcrResultHandler plateOcrResultHandler = new PlateOcrResultHandler(OcrActivity.this);
            // LICENSE_PLATE参数设置
            OcrRequestParams paramsPlate = new OcrRequestParams();
            paramsPlate.setImageFile(new File(filePath));

            // 调用LICENSE_PLATE识别服务
            OCR.getInstance(OcrActivity.this).recognizeLicensePlate(paramsPlate, new OcrJsonCallback(plateOcrResultHandler));
        }
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            String filePath = ImageFileHelper.getImageFile(getApplicationContext()).getAbsolutePath();
            BusinessOcrResultHandler businessOcrResultHandler = new BusinessOcrResultHandler(OcrActivity.this);
            // BUSINESS_LICENSE参数设置
            OcrRequestParams paramsBusiLice = new OcrRequestParams();
            paramsBusiLice.setImageFile(new File(filePath));

            // 调用BUSINESS_LICENSE识别服务
            OCR.getInstance(OcrActivity.this).recognizeBusinessLicense(paramsBusiLice, new OcrJsonCallback(businessOcrResultHandler));
        }
        // This receipt branch adds one extra request field to its OcrRequestParams:
        // detect_direction, passed as the string "true".
        if (requestCode == 124 && resultCode == Activity.RESULT_OK) {
            String filePath = ImageFileHelper.getImageFile(getApplicationContext()).getAbsolutePath();
            ReceiptResultHandler receiptResultHandler = new ReceiptResultHandler(OcrActivity.this);
            // RECEIPT参数设置
            OcrRequestParams paramsRecipt = new OcrRequestParams();
            paramsRecipt.setImageFile(new File(filePath));
            paramsRecipt.putParam("detect_direction", "true");
            // 调用RECEIPT识别服务
            OCR.getInstance(OcrActivity.this).recognizeReceipt(paramsRecipt, new OcrJsonCallback(receiptResultHandler));
        }
        if (requestCode == 125 && resultCode == Activity.RESULT_OK) {
            String filePath = ImageFileHelper.getImageFile(getApplicationContext()).getAbsolutePath();
            PassportResultHandler passportResultHandler = new PassportResultHandler(OcrActivity.this);
            // 护照识别参数设置
            OcrRequestParams paramsPassport = new OcrRequestParams();
            paramsPassport.setImageFile(new File(filePath));

            // 调用护照识别服务
            OCR.getInstance(OcrActivity.this).recognizePassport(paramsPassport, new OcrJsonCallback(passportResultHandler));
        }
        // The handwriting result arrives through ResponseJsonListener.
        if (requestCode == 129 && resultCode == Activity.RESULT_OK) {
            String filePath = ImageFileHelper.getImageFile(getApplicationContext()).getAbsolutePath();
            HandwritingResultHandler handwritingResultHandler = new HandwritingResultHandler(OcrActivity.this);
            // HANDWRITING参数设置
            OcrRequestParams paramsHandwriting = new OcrRequestParams();
            paramsHandwriting.setImageFile(new File(filePath));

            // 调用HANDWRITING识别服务
            OCR.getInstance(OcrActivity.this).recognizeHandwriting(paramsHandwriting, new ResponseJsonListener(handwritingResultHandler));
        }
        // The VAT invoice result arrives through OcrResponseJsonListener.
        if (requestCode == 131 && resultCode == Activity.RESULT_OK) {
            String filePath = ImageFileHelper.getImageFile(getApplicationContext()).getAbsolutePath();
            InvoiceResultHandler invoiceResultHandler = new InvoiceResultHandler(OcrActivity.this);
            // VAT_INVOICE参数设置
            OcrRequestParams paramsVatInv = new OcrRequestParams();
            paramsVatInv.setImageFile(new File(filePath));

            // 调用VAT_INVOICE识别服务
            OCR.getInstance(OcrActivity.this).recognizeVatInvoice(paramsVatInv, new OcrResponseJsonListener(invoiceResultHandler));
        }
    }

    public QMUITopBarLayout topBar;
    /**
     * Dismissed in onActivityResult when a capture does not return RESULT_OK.
     */
    public QMUITipDialog loadingDialog;
    /**
     * Created while the activity object is constructed on the main thread, so anything posted to
     * it runs on the UI thread.
     */
    public Handler handler = new Handler();

    // 用于返回MainActivity
    public void openMainActivity() {
        // Starts MainActivity without finishing this one, so this activity stays on the back
        // stack.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocr);

        // Built before the usage check, so it exists even on the early-return path.
        alertBuilder = new AlertBuilder(this);

        ThemeHelper.apply(this);



        topBar = findViewById(R.id.topbar);

        topBar.addLeftBackImageButton().setOnClickListener(
                new OcrBackClickListener(this));

        topBar.setTitle("智能文字识别");

        Map<String, String> m=new HashMap<String, String>();
        MyApplication com = new MyApplication();
        m = com.getUserInfo(OcrActivity.this);
        String token = m.get("token");

        // The login id decides which usage count is checked and is kept in the static field.
        loginId = com.getLoginId();
        UsageManager.fetchUsageNumber(loginId);


        // With no uses left, the activity opens MainActivity and returns. This happens before any
        // button gets a listener and before the token request, so tokenReady stays false for this
        // instance.
        if(UsageManager.fetchUsageNumber(loginId) <= 0){
            Intent loginActivityIntent = new Intent(OcrActivity.this, MainActivity.class);
            startActivityForResult(loginActivityIntent, 0);
            return;
        }


        //获取百度授权信息
        SharedPreferences ref = getSharedPreferences("setting", MODE_PRIVATE);

        // Both values fall back to "no" when unset and are passed as they are to the token request
        // below.
        baiduAk = ref.getString("baidu_ak", "no");
        baiduSk = ref.getString("baidu_sk", "no");

        // 通用文字识别按钮初始化
        View generalBasicButton = findViewById(R.id.general_basic_button);
        // Each listener is built around this activity. A photo is recognised only if it comes back
        // with one of the request codes handled in onActivityResult.
        generalBasicButton.setOnClickListener(new OcrGeneralClickListener(OcrActivity.this));

        View accurateButton = findViewById(R.id.accurate_button);
        accurateButton.setOnClickListener(new AccurateOcrClickListener(OcrActivity.this));

        View idcardButton = findViewById(R.id.idcard_button);
        idcardButton.setOnClickListener(new IdCardClickListener(OcrActivity.this));

        View bankcardButton = findViewById(R.id.bankcard_button);
        bankcardButton.setOnClickListener(new BankCardClickListener(OcrActivity.this));

        View vehicleLicenseButton = findViewById(R.id.vehicle_license_button);
        vehicleLicenseButton.setOnClickListener(new VehicleLicenseClickListener(OcrActivity.this));

        View drivingLicenseButton = findViewById(R.id.driving_license_button);
        drivingLicenseButton.setOnClickListener(new DrivingLicenseClickListener(OcrActivity.this));

        View licensePlateButton = findViewById(R.id.license_plate_button);
        licensePlateButton.setOnClickListener(new LicensePlateClickListener(OcrActivity.this));

        View businessLicenseButton = findViewById(R.id.business_license_button);
        businessLicenseButton.setOnClickListener(new BusinessLicenseClickListener(OcrActivity.this));

        View receiptButton = findViewById(R.id.receipt_button);
        receiptButton.setOnClickListener(new ReceiptClickListener(OcrActivity.this));

        View passportButton = findViewById(R.id.passport_button);
        passportButton.setOnClickListener(new PassportOcrClickListener(OcrActivity.this));

        View vatButton = findViewById(R.id.vat_invoice_button);
        vatButton.setOnClickListener(new VatInvoiceClickListener(OcrActivity.this));

        View handwritingButton = findViewById(R.id.handwritting_button);
        handwritingButton.setOnClickListener(new HandwritingClickListener(OcrActivity.this));


        // The asynchronous AK/SK token request starts only after every button is wired;
        // AkSkTokenCallback receives its outcome.
        OCR.getInstance(OcrActivity.this).initAccessTokenWithAkSk(new AkSkTokenCallback(OcrActivity.this),
                getApplicationContext(),     baiduAk,baiduSk);

        // The authorization check runs after the token request has started, with null as its first
        // argument.
        MyApplication.checkAuthorization(null, OcrActivity.this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, and the request code is ignored. Any permission
        // request that ends here with its first permission granted starts the context-only token
        // initialisation with LicenceTokenCallback.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            OCR.getInstance(OcrActivity.this).initAccessToken(new LicenceTokenCallback(this), getApplicationContext());

        } else {
            Toast.makeText(getApplicationContext(), "需要android.permission.READ_PHONE_STATE", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Static forwarder to postOcrResult for code that holds an OcrActivity reference.
     */
    public static void postOcrResultFor(OcrActivity activity, String tips, String result) {
        activity.postOcrResult(tips, result);
    }

    public static boolean setTokenReady(OcrActivity activity, boolean tokenReady) {
        // Returns the value passed in, not the previous flag.
        activity.tokenReady = tokenReady;
        return tokenReady;
    }

    public static AlertBuilder getAlertBuilder(OcrActivity activity) {
        return activity.alertBuilder;
    }

    public static int getDialogStyle(OcrActivity activity) {
        return activity.dialogStyle;
    }

    public final void postOcrResult(final String tips, final String result) {
        // runOnUiThread runs the task at once when called on the UI thread and queues it
        // otherwise, so the alert can be raised from an SDK callback thread.
        runOnUiThread(new ShowAlertTask(OcrActivity.this, tips, result));
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs first, then the OCR instance from getInstance is released; the next
        // OcrActivity requests a token again in onCreate.
        super.onDestroy();
        // 释放内存资源
        OCR.getInstance(OcrActivity.this).release();
    }
}
