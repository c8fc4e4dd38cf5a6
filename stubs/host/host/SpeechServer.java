// Stand-in for the Youdao speech recognition server (websocket, wss://speech.example/stream_asropenapi).
package host;

import android.content.Context;

import com.youdao.ydasr.asrengine.websocket.WebSocketManager;
import com.youdao.ydasr.asrengine.WebSocketAsrEngine;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

/**
 * Speaks the engine's protocol: binary frames of 16 kHz mono 16-bit audio in (a whole WAV file after
 * each start), JSON results out ({"errorCode":"0","action":"recognition","result":[{"st":{"bg","ed",
 * "type","ws":[{"w","wb","we"}]},"seg_id"}]}), and the end frame {"end": "true"} answered with
 * errorCode "304" before the server closes. No recognizer is served here, so what it "hears" is the
 * transcript it is given: each audio frame with sound (a sample at or beyond ±2700) brings the next
 * word of it, as a partial result of the current sentence (type 1) until the sentence's last word
 * (type 0). Words are split at spaces, or per character in text without spaces; sentences end at
 * . ! ? 。！？. More audio than maxAudioBytes in one session is answered with errorCode "9412".
 */
public class SpeechServer {

    public static final String HOST = "speech.example";
    public static final String URL = "wss://speech.example/stream_asropenapi";
    private static final int BYTES_PER_SECOND = 32000;

    private final List<List<String>> sentences = new ArrayList<>();
    private final long maxAudioBytes;
    private final MockWebServer server = new MockWebServer();
    private volatile int ends;

    /**
     * @param transcript    the text that the speech "says"
     * @param maxAudioBytes the most audio one session may send, or 0 for no limit
     */
    public SpeechServer(String transcript, long maxAudioBytes) {
        this.maxAudioBytes = maxAudioBytes;
        for (String sentence : transcript.trim().split("(?<=[.!?。！？])\\s*")) {
            if (sentence.isEmpty()) {
                continue;
            }
            List<String> words = new ArrayList<>();
            if (sentence.contains(" ")) {
                String[] parts = sentence.split("\\s+");
                for (int i = 0; i < parts.length; i++) {
                    words.add(i < parts.length - 1 ? parts[i] + " " : parts[i]);
                }
            } else {
                for (int i = 0; i < sentence.length(); i++) {
                    words.add(String.valueOf(sentence.charAt(i)));
                }
            }
            sentences.add(words);
        }
    }

    /** Starts the server on this machine; returns its base address, e.g. ws://127.0.0.1:PORT. */
    public String start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().withWebSocketUpgrade(new Session());
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return "ws://127.0.0.1:" + server.getPort();
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** How many end frames have come in. */
    public int ends() {
        return ends;
    }

    /**
     * Points the app's setting for the speech host at this server and hands the engine a
     * WebSocketManager for that address (the engine's own signed URL needs the app's key).
     */
    public void connect(Context context) throws IOException {
        String address = start();
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putString(HOST, address).commit();
        // the address MyApplication.serviceUrl(URL) gives with that setting (the host may call this
        // before the app's onCreate)
        WebSocketAsrEngine.setPresetWebSocket(new WebSocketManager(context, address + URL.substring(URL.indexOf('/', "wss://".length()))));
    }

    /** One connection: one recognition session. */
    private class Session extends WebSocketListener {
        private long audioBytes;
        private int sentence;
        private int word;

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            String text = bytes.utf8();
            if (text.startsWith("{")) {
                try {
                    if ("true".equals(new JSONObject(text).optString("end"))) {
                        ends++;
                        webSocket.send(code("304"));
                        webSocket.close(1000, "end");
                        return;
                    }
                } catch (JSONException e) {
                    // not a control frame: audio
                }
            }
            byte[] audio = bytes.toByteArray();
            // a whole WAV file (the first frame after each start): its audio follows the header
            int offset = text.startsWith("RIFF") && audio.length >= 44 ? 44 : 0;
            audioBytes += audio.length - offset;
            if (maxAudioBytes > 0 && audioBytes > maxAudioBytes) {
                webSocket.send(code("9412"));
                webSocket.close(1000, "too long");
                return;
            }
            if (hasSound(audio, offset) && sentence < sentences.size()) {
                webSocket.send(result());
            }
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
        }

        private String result() {
            List<String> words = sentences.get(sentence);
            word++;
            boolean end = word == words.size();
            try {
                JSONArray ws = new JSONArray();
                long ms = audioBytes * 1000 / BYTES_PER_SECOND;
                for (int i = 0; i < word; i++) {
                    ws.put(new JSONObject().put("w", words.get(i)).put("wb", i * 300).put("we", i * 300 + 280));
                }
                JSONObject st = new JSONObject().put("bg", 0).put("ed", ms).put("type", end ? 0 : 1).put("ws", ws);
                JSONObject reply = new JSONObject().put("errorCode", "0").put("action", "recognition")
                        .put("result", new JSONArray().put(new JSONObject().put("st", st).put("seg_id", sentence)));
                if (end) {
                    sentence++;
                    word = 0;
                }
                return reply.toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static String code(String errorCode) {
        return "{\"errorCode\":\"" + errorCode + "\",\"action\":\"recognition\"}";
    }

    private static boolean hasSound(byte[] audio, int offset) {
        ByteBuffer samples = ByteBuffer.wrap(audio, offset, audio.length - offset).order(ByteOrder.LITTLE_ENDIAN);
        while (samples.remaining() >= 2) {
            short sample = samples.getShort();
            if (sample >= 2700 || sample <= -2700) {
                return true;
            }
        }
        return false;
    }
}
