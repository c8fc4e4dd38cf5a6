package com.lorritor.phototranslatejun.wxapi;

import android.content.Context;
import android.util.Xml;

import com.lorritor.phototranslatejun.R;
import com.lorritor.phototranslatejun.app.MyApplication;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import app.data.ConfigConstants;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import app.ocr.auth.UsageManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A WeChat Pay order for one pay tier (R.array.pay_tiers): the unified order made at WeChat Pay,
 * and the pay request the WeChat app is asked to pay. No merchant key is in the app, so the
 * requests carry no signature.
 */
public class WXPayOrder {

    /** The merchant number: a placeholder, like the app id in ConfigConstants. */
    public static String mchId = "YOUR_MCH_ID";

    /**
     * One client serves every order and send(), so its connection pool and threads are shared
     * rather than built per call.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * The number of uses bought, from R.array.pay_tier_uses; send() reports it to the server as
     * "number".
     */
    public int uses;
    public int totalFee;
    public String body;
    public String outTradeNo;
    public String prepayId;
    public String nonceStr;

    public static String[] tierNames(Context context) {
        return context.getResources().getStringArray(R.array.pay_tiers);
    }

    /**
     * Makes the unified order for the tier at WeChat Pay (blocking, off the UI thread); null when
     * WeChat Pay gives no prepay id.
     */
    public static WXPayOrder unifiedOrder(Context context, String url, int tier) {
        WXPayOrder order = new WXPayOrder();
        // tier must index pay_tier_uses, pay_tier_fees and pay_tiers alike. These lookups are
        // outside the try, so a bad tier throws instead of returning null.
        order.uses = context.getResources().getIntArray(R.array.pay_tier_uses)[tier];
        order.totalFee = context.getResources().getIntArray(R.array.pay_tier_fees)[tier];
        order.body = context.getString(R.string.app_name) + "-" + tierNames(context)[tier];
        // 14 digits of local time plus a zero-padded random 0 to 999999, 20 characters in all; a
        // random value of 42 adds "000042".
        order.outTradeNo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
                + String.format(Locale.US, "%06d", new Random().nextInt(1000000));
        // The nonce sent here is not kept; nonceStr later holds the one WeChat Pay returns.
        String xml = "<xml><appid>" + ConfigConstants.primary + "</appid><mch_id>" + mchId + "</mch_id>"
                + "<nonce_str>" + UUID.randomUUID().toString().replace("-", "") + "</nonce_str>"
                + "<body>" + order.body + "</body><out_trade_no>" + order.outTradeNo + "</out_trade_no>"
                + "<total_fee>" + order.totalFee + "</total_fee><trade_type>APP</trade_type></xml>";
        Request request = new Request.Builder().url(MyApplication.serviceUrl(url))
                .post(RequestBody.create(MediaType.parse("text/xml; charset=utf-8"), xml)).build();
        try (Response response = client.newCall(request).execute()) {
            Map<String, String> reply = parseXml(response.body().string());
            // A parse failure, a network error, or either code other than SUCCESS all end in null.
            if ("SUCCESS".equals(reply.get("return_code")) && "SUCCESS".equals(reply.get("result_code"))
                    && reply.get("prepay_id") != null) {
                order.prepayId = reply.get("prepay_id");
                order.nonceStr = reply.get("nonce_str");
                return order;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Asks to confirm paying this order, with the screen's own cancel and pay actions. */
    public void showConfirmDialog(Context context, QMUIDialogAction.ActionListener cancel, QMUIDialogAction.ActionListener pay, int style) {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(context);
        builder.setTitle("确认支付");
        builder.setMessage(body);
        builder.addAction(0, "取消", QMUIDialogAction.ACTION_PROP_NEUTRAL, cancel);
        builder.addAction(0, "微信支付", QMUIDialogAction.ACTION_PROP_NEUTRAL, pay);
        builder.create(style).show();
    }

    /** The request the WeChat app is asked to pay. */
    public PayReq payRequest() {
        PayReq req = new PayReq();
        req.appId = ConfigConstants.primary;
        req.partnerId = mchId;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonceStr;
        // Seconds, not milliseconds: 1700000000123 ms becomes "1700000000".
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.sign = "";
        return req;
    }

    /**
     * Records the order at the app's server (the callback reads its reply) and asks the WeChat app
     * to pay the request; true when WeChat took it.
     */
    public boolean send(Context context, int userId, String token, PayReq payReq, Callback callback) {
        FormBody form = new FormBody.Builder().add("userid", String.valueOf(userId)).add("token", token)
                .add("out_trade_no", outTradeNo).add("number", String.valueOf(uses)).build();
        // The call is enqueued, not awaited, so WeChat is asked to pay before the server replies.
        // The callback runs on an OkHttp thread, not the main thread.
        client.newCall(new Request.Builder().url(MyApplication.serviceUrl(UsageManager.USER_API + "order.html"))
                .post(form).build()).enqueue(callback);
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, ConfigConstants.primary, true);
        wxApi.registerApp(ConfigConstants.primary);
        // True means WeChat accepted the request, not that the payment went through.
        return wxApi.sendReq(payReq);
    }

    /**
     * Flattens the reply into a map of element name to trimmed text, ignoring nesting; a repeated
     * name keeps its last value. CDATA comes through next() as TEXT, so
     * <return_code><![CDATA[SUCCESS]]></return_code> gives return_code=SUCCESS.
     */
    private static Map<String, String> parseXml(String xml) throws Exception {
        Map<String, String> values = new HashMap<>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        String name = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                name = parser.getName();
            } else if (event == XmlPullParser.TEXT && name != null && parser.getText().trim().length() > 0) {
                values.put(name, parser.getText().trim());
            } else if (event == XmlPullParser.END_TAG) {
                name = null;
            }
        }
        return values;
    }
}
