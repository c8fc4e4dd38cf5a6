/*
 * Answers form posts with JSON on a loopback port. Login finds or creates a user by openid and
 * issues a fresh token. Every other .html call needs a matching userid and token, and then reads
 * or changes that user's in-memory use count or orders. Replies carry code 1 with data, or code 0
 * with a message. A name not ending in .html, or an unknown name from a logged-in user, gets an
 * empty 404. Static methods let a test add uses, mark an order paid once, and read copies of
 * orders and error reports. All state is accessed while synchronized on the class.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's own server (app.sample.example/phototranslatejun/public/app_1_0/user/...):
 * login with the WeChat identity, member info, taking a use, orders and error reports. Users live
 * in memory; a new user has 0 uses, and only a test's own call ({@link #giveUses}, {@link #markPaid})
 * gives a user uses.
 */
public class AppServer {

    public static final String HOST = "app.sample.example";
    private static final String PATH = "/phototranslatejun/public/app_1_0/user/";
    private static HttpServer server;

    static class User {
        int id;
        String openId, unionId, avatar, nickname, token;
        int usageNumber;
        int isVip;
    }

    static class Order {
        int userId;
        int uses;
        boolean paid;
    }

    private static final Map<Integer, User> users = new HashMap<>();
    private static final Map<String, Order> orders = new HashMap<>();
    private static final List<Map<String, String>> reports = new ArrayList<>();

    /** Starts the server once; returns its base address, e.g. http://127.0.0.1:PORT. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext(PATH, AppServer::handle);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static synchronized void giveUses(int userId, int uses) {
        users.get(userId).usageNumber += uses;
    }

    public static synchronized int usesOf(int userId) {
        return users.get(userId).usageNumber;
    }

    /** A test's own call: the order is paid, and its uses are added to its user. */
    public static synchronized void markPaid(String outTradeNo) {
        Order order = orders.get(outTradeNo);
        if (!order.paid) {
            order.paid = true;
            users.get(order.userId).usageNumber += order.uses;
        }
    }

    public static synchronized List<String> orderNumbers() {
        return new ArrayList<>(orders.keySet());
    }

    public static synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PATH.length());
        Map<String, String> form = readForm(exchange);
        JSONObject reply;
        try {
            synchronized (AppServer.class) {
                reply = answer(name, form);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == NOT_FOUND ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static final JSONObject NOT_FOUND = new JSONObject();

    private static JSONObject answer(String name, Map<String, String> form) throws JSONException {
        if (name.equals("login.html")) {
            JSONObject login = login(form);
            return login == null ? fail("登录失败") : ok(login);
        }
        if (name.equals("errreport.html")) {
            reports.add(form);
            return ok(null);
        }
        User user = users.get(parseInt(form.get("userid")));
        if (!name.endsWith(".html") || user == null || user.token == null || !user.token.equals(form.get("token"))) {
            return name.endsWith(".html") ? fail("请先登录") : NOT_FOUND;
        }
        switch (name) {
            case "memberinfo.html":
                return ok(new JSONObject().put("user_id", user.id).put("username", "wx_" + user.id)
                        .put("nickname", user.nickname).put("avatar", user.avatar)
                        .put("usage_number", user.usageNumber).put("isvip", user.isVip));
            case "deductusage.html":
                if (user.usageNumber <= 0) {
                    return fail("余额不足");
                }
                user.usageNumber--;
                return ok(new JSONObject().put("usage_number", user.usageNumber).put("type", form.get("type")));
            case "order.html":
                Order order = new Order();
                order.userId = user.id;
                order.uses = parseInt(form.get("number"));
                String outTradeNo = form.get("out_trade_no");
                if (outTradeNo == null || order.uses <= 0) {
                    return fail("订单参数错误");
                }
                orders.put(outTradeNo, order);
                return ok(new JSONObject().put("out_trade_no", outTradeNo));
            default:
                return NOT_FOUND;
        }
    }

    private static JSONObject login(Map<String, String> form) throws JSONException {
        String openId = form.get("openid");
        if (openId == null || openId.isEmpty()) {
            return null;
        }
        User user = null;
        for (User u : users.values()) {
            if (u.openId.equals(openId)) {
                user = u;
            }
        }
        if (user == null) {
            user = new User();
            user.id = 1000 + users.size() + 1;
            user.openId = openId;
            users.put(user.id, user);
        }
        user.unionId = form.get("unionid");
        user.avatar = form.get("headimgurl");
        user.nickname = form.get("nickname");
        user.token = UUID.randomUUID().toString().replace("-", "");
        long now = System.currentTimeMillis() / 1000;
        return new JSONObject().put("token", user.token).put("expiretime", now + 7200)
                .put("expires_in", 7200).put("user_id", user.id);
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        JSONObject reply = new JSONObject().put("code", 1).put("msg", "ok");
        return data == null ? reply : reply.put("data", data);
    }

    private static JSONObject fail(String msg) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", msg);
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        Map<String, String> form = new HashMap<>();
        String text = bytes.toString("UTF-8");
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            text = query + (text.isEmpty() ? "" : "&" + text);
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
