// Stand-in for WeChat's sign-in API (api.weixin.qq.com) and avatar host (thirdwx.qlogo.cn).
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stand-in for WeChat's sign-in API (api.weixin.qq.com/sns: the code from the WeChat app for an
 * access token and openid, then the user's profile) and for WeChat's avatar host
 * (thirdwx.qlogo.cn). Sign-in is not rebuilt: a code the WeChat app stand-in gave
 * ("user.nonce") is taken once; its WeChat user gets a stable openid/unionid and a plain avatar.
 */
public class WeChatServer {

    public static final String HOST = "api.weixin.qq.com";
    public static final String AVATAR_HOST = "thirdwx.qlogo.cn";
    private static HttpServer server;
    private static final Set<String> usedCodes = new HashSet<>();
    /** access token → WeChat user */
    private static final Map<String, String> tokens = new HashMap<>();

    /** Starts the server once; returns its base address, e.g. http://127.0.0.1:PORT. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/sns/", WeChatServer::handle);
            server.createContext("/mmopen/", WeChatServer::avatar);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JSONObject reply;
        try {
            synchronized (WeChatServer.class) {
                reply = answer(exchange.getRequestURI().getPath(), query);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        send(exchange, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject answer(String path, Map<String, String> query) throws JSONException {
        if (path.equals("/sns/oauth2/access_token")) {
            String code = query.get("code");
            // The appid, secret and grant_type parameters are never read here, unlike WeChat,
            // which checks the app's credentials along with the code.
            if (code == null || code.indexOf('.') <= 0 || !usedCodes.add(code)) {
                return new JSONObject().put("errcode", 40029).put("errmsg", "invalid code");
            }
            String user = code.substring(0, code.indexOf('.'));
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, user);
            // The token is kept for good here, unlike WeChat, where an access token stops working
            // once its expires_in seconds have passed.
            return new JSONObject().put("access_token", token).put("expires_in", 7200)
                    .put("refresh_token", UUID.randomUUID().toString().replace("-", ""))
                    .put("openid", openId(user)).put("scope", "snsapi_userinfo").put("unionid", "u" + user);
        }
        if (path.equals("/sns/userinfo")) {
            String user = tokens.get(query.get("access_token"));
            if (user == null || !openId(user).equals(query.get("openid"))) {
                return new JSONObject().put("errcode", 40001).put("errmsg", "invalid access_token");
            }
            // Only openid, unionid, nickname and headimgurl are returned here, unlike WeChat,
            // which also gives fields such as sex, city, country and privilege.
            return new JSONObject().put("openid", openId(user)).put("unionid", "u" + user)
                    .put("nickname", "微信用户" + user.substring(0, 4))
                    .put("headimgurl", "https://" + AVATAR_HOST + "/mmopen/" + openId(user) + "/132");
        }
        return new JSONObject().put("errcode", 40066).put("errmsg", "invalid url");
    }

    private static String openId(String user) {
        return "o" + user;
    }

    /** A plain square picture, its colour taken from the openid. */
    private static void avatar(HttpExchange exchange) throws IOException {
        BufferedImage image = new BufferedImage(132, 132, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(exchange.getRequestURI().getPath().hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 132, 132);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
