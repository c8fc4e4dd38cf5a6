// Stand-in for Youdao's update/licence server (http://updateinfo.youdao.com/update?, the request
// app.translate.Translator makes at SDK init). It always refuses: every request is answered with
// a JSON error code, never with a grant.
package host;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class LicenceServer {
    /** The form body of the last request received, or null. */
    public static volatile String lastRequest;
    private static String baseUrl;

    /** Starts the server once on 127.0.0.1 (a free port) and returns its base URL. */
    public static synchronized String start() throws Exception {
        if (baseUrl != null) {
            return baseUrl;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[4096];
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    body.write(buffer, 0, n);
                }
            }
            lastRequest = body.toString("UTF-8");
            byte[] reply = "{\"errorCode\":\"108\",\"msg\":\"appKey not authorized\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        return baseUrl;
    }
}
