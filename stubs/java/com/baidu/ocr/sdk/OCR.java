// Stand-in for the Baidu OCR Android SDK (not served) and its cloud: the sign-in grants a token, and
// each recognizer reads the picture with Tesseract on this machine (`tesseract PICTURE stdout -l chi_sim+eng`)
// on a background thread and answers on the main thread, like the SDK. General recognizers return the
// lines; structured ones fill each field from the recognized line that begins with the field's label.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.baidu.ocr.sdk.model.Word;
import com.baidu.ocr.sdk.model.WordSimple;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class OCR {

    private static final String[] VEHICLE_LICENSE = {"所有人", "住址", "品牌型号", "车辆类型", "使用性质", "发动机号码",
            "号牌号码", "车辆识别代号", "注册日期", "发证日期"};
    private static final String[] DRIVING_LICENSE = {"姓名", "国籍", "性别", "出生日期", "证号", "住址", "初次领证日期",
            "准驾车型", "有效期限", "至"};
    private static final String[] BUSINESS_LICENSE = {"单位名称", "注册资本", "社会信用代码", "法人", "证件编号", "组成形式",
            "成立日期", "地址", "经营范围", "类型", "有效期"};
    private static final String[] PASSPORT = {"姓名", "姓名拼音", "生日", "性别", "国家码", "护照签发地点", "有效期至",
            "护照号码", "签发日期", "出生地点"};
    private static final String[] LICENSE_PLATE = {"color", "number"};
    private static final String[] VAT_INVOICE = {"InvoiceType", "InvoiceCode", "InvoiceNum", "InvoiceDate", "TotalAmount",
            "TotalTax", "AmountInFiguers", "AmountInWords", "CheckCode", "SellerName", "SellerRegisterNum", "PurchaserName",
            "PurchaserRegisterNum"};
    private static final String[] VAT_INVOICE_ITEMS = {"CommodityName", "CommodityType", "CommodityUnit", "CommodityNum",
            "CommodityPrice", "CommodityAmount", "CommodityTaxRate", "CommodityTax"};
    private static final String[] BANK_CARD = {"卡号", "类型", "银行"};
    private static final String[] ID_CARD = {"姓名", "性别", "民族", "出生", "住址", "公民身份号码", "签发机关", "签发日期",
            "失效日期"};

    private static OCR instance;

    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ocr-sdk");
            thread.setDaemon(true);
            return thread;
        }
    });
    private volatile String accessToken;

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    /** Sign-in with API key and secret key: grants a token when both are given. */
    public void initAccessTokenWithAkSk(final OnResultListener<AccessToken> listener, Context context,
                                        final String ak, final String sk) {
        run(listener, new Job<AccessToken>() {
            @Override
            public AccessToken call() throws OCRError {
                // Any non-empty key pair is accepted here, unlike the SDK, whose cloud rejects a
                // wrong API key or secret key with an error.
                if (ak == null || ak.isEmpty() || sk == null || sk.isEmpty()) {
                    accessToken = null;
                    throw new OCRError("ak/sk is empty");
                }
                return grant();
            }
        });
    }

    /** Sign-in with the licence file bundled in the app: grants a token. */
    public void initAccessToken(final OnResultListener<AccessToken> listener, Context context) {
        run(listener, new Job<AccessToken>() {
            @Override
            public AccessToken call() {
                // A token is always granted here with no licence file read, unlike the SDK, which
                // fails when the app's bundled licence file is missing or does not match.
                return grant();
            }
        });
    }

    /** Nothing is held between calls; the token stays granted for the other screens. */
    public void release() {
    }

    public void recognizeGeneralBasic(final GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        run(listener, new Job<GeneralResult>() {
            @Override
            public GeneralResult call() throws OCRError, JSONException {
                return general(params);
            }
        });
    }

    public void recognizeAccurate(final GeneralParams params, OnResultListener<GeneralResult> listener) {
        run(listener, new Job<GeneralResult>() {
            @Override
            public GeneralResult call() throws OCRError, JSONException {
                return general(params);
            }
        });
    }

    public void recognizeReceipt(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        lines(params, listener);
    }

    public void recognizeHandwriting(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        lines(params, listener);
    }

    public void recognizeVehicleLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        fields(params, listener, VEHICLE_LICENSE);
    }

    public void recognizeDrivingLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        fields(params, listener, DRIVING_LICENSE);
    }

    public void recognizeBusinessLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        fields(params, listener, BUSINESS_LICENSE);
    }

    public void recognizePassport(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        fields(params, listener, PASSPORT);
    }

    public void recognizeLicensePlate(final OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        run(listener, new Job<OcrResponseResult>() {
            @Override
            public OcrResponseResult call() throws OCRError, JSONException {
                Map<String, String> found = match(read(params), LICENSE_PLATE);
                JSONObject words = new JSONObject();
                for (String label : LICENSE_PLATE) {
                    words.put(label, value(found, label));
                }
                return reply(words);
            }
        });
    }

    public void recognizeVatInvoice(final OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        run(listener, new Job<OcrResponseResult>() {
            @Override
            public OcrResponseResult call() throws OCRError, JSONException {
                List<String> lines = read(params);
                Map<String, String> found = match(lines, VAT_INVOICE);
                JSONObject words = new JSONObject();
                for (String label : VAT_INVOICE) {
                    words.put(label, value(found, label));
                }
                for (String label : VAT_INVOICE_ITEMS) {
                    words.put(label, new JSONArray());
                }
                // Every line of a commodity field is one more item of that field.
                for (String line : lines) {
                    String label = labelOf(line, VAT_INVOICE_ITEMS);
                    if (label != null) {
                        JSONArray items = words.getJSONArray(label);
                        items.put(new JSONObject().put("row", String.valueOf(items.length() + 1))
                                .put("word", valueAfter(line, label)));
                    }
                }
                return reply(words);
            }
        });
    }

    public void recognizeBankCard(final BankCardParams params, OnResultListener<BankCardResult> listener) {
        run(listener, new Job<BankCardResult>() {
            @Override
            public BankCardResult call() throws OCRError, JSONException {
                Map<String, String> found = match(read(params), BANK_CARD);
                String type = value(found, "类型");
                BankCardResult.BankCardType cardType = BankCardResult.BankCardType.Unknown;
                if (type.contains("借记") || type.equalsIgnoreCase("Debit")) {
                    cardType = BankCardResult.BankCardType.Debit;
                } else if (type.contains("贷记") || type.contains("信用") || type.equalsIgnoreCase("Credit")) {
                    cardType = BankCardResult.BankCardType.Credit;
                }
                BankCardResult result = new BankCardResult(value(found, "卡号"), cardType, value(found, "银行"));
                result.setJsonRes(new JSONObject().put("log_id", System.currentTimeMillis())
                        .put("result", new JSONObject().put("bank_card_number", result.getBankCardNumber())
                                .put("bank_card_type", cardType.ordinal()).put("bank_name", result.getBankName()))
                        .toString());
                return result;
            }
        });
    }

    public void recognizeIDCard(final IDCardParams params, OnResultListener<IDCardResult> listener) {
        run(listener, new Job<IDCardResult>() {
            @Override
            public IDCardResult call() throws OCRError, JSONException {
                Map<String, String> found = match(read(params), ID_CARD);
                Map<String, Word> fields = new HashMap<String, Word>();
                JSONObject words = new JSONObject();
                for (String label : ID_CARD) {
                    fields.put(label, new Word(value(found, label)));
                    words.put(label, new JSONObject().put("words", value(found, label)));
                }
                IDCardResult result = new IDCardResult(params.getIdCardSide(), fields);
                // image_status is always normal here and the side given in the request is taken as
                // it stands, unlike Baidu's service, which reports other states such as a reversed
                // side or a blurred picture.
                result.setJsonRes(new JSONObject().put("log_id", System.currentTimeMillis())
                        .put("image_status", "normal").put("words_result", words).toString());
                return result;
            }
        });
    }

    // ---- the cloud's work, on this machine ----

    private interface Job<T> {
        T call() throws Exception;
    }

    private <T> void run(final OnResultListener<T> listener, final Job<T> job) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = job.call();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(result);
                        }
                    });
                } catch (Exception e) {
                    final OCRError error = e instanceof OCRError ? (OCRError) e : new OCRError(String.valueOf(e.getMessage()), e);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(error);
                        }
                    });
                }
            }
        });
    }

    private AccessToken grant() {
        // The token is a random UUID with no expiry, unlike the SDK's token, which carries an
        // expiry time.
        accessToken = UUID.randomUUID().toString();
        return new AccessToken(accessToken);
    }

    /**
     * The request's extra options (detect_direction, vertexes_location, recognize_granularity) are
     * ignored here, so no text direction or word locations are returned, unlike Baidu's service,
     * which honours them.
     */
    private GeneralResult general(OcrRequestParams params) throws OCRError, JSONException {
        GeneralResult result = new GeneralResult();
        JSONArray words = new JSONArray();
        for (String line : read(params)) {
            result.addWord(params instanceof GeneralParams ? new Word(line) : new WordSimple(line));
            words.put(new JSONObject().put("words", line));
        }
        result.setJsonRes(new JSONObject().put("log_id", System.currentTimeMillis())
                .put("words_result_num", words.length()).put("words_result", words).toString());
        return result;
    }

    private void lines(final OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        run(listener, new Job<OcrResponseResult>() {
            @Override
            public OcrResponseResult call() throws OCRError, JSONException {
                JSONArray words = new JSONArray();
                for (String line : read(params)) {
                    words.put(new JSONObject().put("words", line));
                }
                return reply(words);
            }
        });
    }

    /** The structured reply: every field of the card, each {"words": text}, "" where no line carries its label. */
    private void fields(final OcrRequestParams params, OnResultListener<OcrResponseResult> listener, final String[] labels) {
        run(listener, new Job<OcrResponseResult>() {
            @Override
            public OcrResponseResult call() throws OCRError, JSONException {
                Map<String, String> found = match(read(params), labels);
                JSONObject words = new JSONObject();
                for (String label : labels) {
                    words.put(label, new JSONObject().put("words", value(found, label)));
                }
                return reply(words);
            }
        });
    }

    private static OcrResponseResult reply(Object wordsResult) throws JSONException {
        int count = wordsResult instanceof JSONArray ? ((JSONArray) wordsResult).length() : ((JSONObject) wordsResult).length();
        OcrResponseResult result = new OcrResponseResult();
        result.setJsonRes(new JSONObject().put("log_id", System.currentTimeMillis())
                .put("words_result_num", count).put("words_result", wordsResult).toString());
        return result;
    }

    /** The picture's text lines, as Tesseract reads them. */
    private List<String> read(OcrRequestParams params) throws OCRError {
        if (accessToken == null) {
            throw new OCRError("access token is not initialized");
        }
        File picture = params.getImageFile();
        if (picture == null || !picture.isFile()) {
            throw new OCRError("image file not found: " + picture);
        }
        String text;
        try {
            Process process = new ProcessBuilder("tesseract", picture.getAbsolutePath(), "stdout", "-l", "chi_sim+eng")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            process.getOutputStream().close();
            InputStream in = process.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            if (process.waitFor() != 0) {
                throw new OCRError("image recognize error: tesseract exit " + process.exitValue());
            }
            text = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (OCRError e) {
            throw e;
        } catch (Exception e) {
            throw new OCRError("image recognize error: " + e.getMessage(), e);
        }
        List<String> lines = new ArrayList<String>();
        for (String line : text.split("\n")) {
            // Tesseract's chi_sim output may put spaces between Chinese characters.
            line = line.replaceAll("(?<=\\p{IsHan})[ \\t]+(?=\\p{IsHan})", "").trim();
            if (!line.isEmpty()) {
                lines.add(line);
            }
        }
        return lines;
    }

    /** label → text after it, from the first line that begins with the label (the longest label wins). */
    private static Map<String, String> match(List<String> lines, String[] labels) {
        Map<String, String> found = new HashMap<String, String>();
        for (String line : lines) {
            String label = labelOf(line, labels);
            if (label != null && !found.containsKey(label)) {
                found.put(label, valueAfter(line, label));
            }
        }
        return found;
    }

    private static String labelOf(String line, String[] labels) {
        String compact = line.replaceAll("\\s+", "");
        String best = null;
        for (String label : labels) {
            if (compact.startsWith(label) && (best == null || label.length() > best.length())) {
                best = label;
            }
        }
        return best;
    }

    private static String valueAfter(String line, String label) {
        int i = 0;
        for (int matched = 0; matched < label.length() && i < line.length(); i++) {
            if (!Character.isWhitespace(line.charAt(i))) {
                matched++;
            }
        }
        String value = line.substring(i).trim();
        if (value.startsWith(":") || value.startsWith("：")) {
            value = value.substring(1).trim();
        }
        return value;
    }

    private static String value(Map<String, String> found, String label) {
        String value = found.get(label);
        return value == null ? "" : value;
    }
}
