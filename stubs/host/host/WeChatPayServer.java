// Stand-in for WeChat Pay's unified order (api.mch.weixin.qq.com), a billing service that never reports a payment.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for WeChat Pay's unified order (api.mch.weixin.qq.com/pay/unifiedorder), a billing
 * service: it takes an order and answers a prepay id. It never reports a payment made.
 */
public class WeChatPayServer {

    public static final String HOST = "api.mch.weixin.qq.com";
    private static HttpServer server;
    /** prepay id → out_trade_no */
    private static final Map<String, String> prepaid = new HashMap<>();

    /** Starts the server once; returns its base address, e.g. http://127.0.0.1:PORT. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/pay/unifiedorder", WeChatPayServer::unifiedOrder);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void unifiedOrder(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        String xml = bytes.toString("UTF-8");
        String outTradeNo = field(xml, "out_trade_no");
        String totalFee = field(xml, "total_fee");
        String reply;
        // Only out_trade_no and a positive whole total_fee are checked. The sign and merchant
        // fields are never read, and the reply carries no sign. WeChat Pay differs: it rejects a
        // request whose signature does not verify and signs its replies.
        if (outTradeNo == null || totalFee == null || !totalFee.matches("[1-9][0-9]*")) {
            reply = "<xml><return_code><![CDATA[SUCCESS]]></return_code><result_code><![CDATA[FAIL]]></result_code>"
                    + "<err_code><![CDATA[PARAM_ERROR]]></err_code></xml>";
        } else {
            String prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
            synchronized (WeChatPayServer.class) {
                prepaid.put(prepayId, outTradeNo);
            }
            reply = "<xml><return_code><![CDATA[SUCCESS]]></return_code><return_msg><![CDATA[OK]]></return_msg>"
                    + "<appid><![CDATA[" + field(xml, "appid") + "]]></appid>"
                    + "<nonce_str><![CDATA[" + UUID.randomUUID().toString().replace("-", "") + "]]></nonce_str>"
                    + "<result_code><![CDATA[SUCCESS]]></result_code><prepay_id><![CDATA[" + prepayId + "]]></prepay_id>"
                    + "<trade_type><![CDATA[APP]]></trade_type></xml>";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String field(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(?:<!\\[CDATA\\[)?(.*?)(?:\\]\\]>)?</" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1) : null;
    }
}
