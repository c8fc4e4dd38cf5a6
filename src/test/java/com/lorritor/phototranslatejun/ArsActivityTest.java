/*
 * Runs the face-to-face speech screen and the speech-recognition library it uses under
 * Robolectric, with the test supplying the recorder's audio. setUp swaps in an AudioRecord source.
 * Each read takes bytes from the mic queue, or silence after a 20 ms wait, and records the
 * requested read size so tests can build frames of exactly that size. open starts a SpeechServer
 * with a transcript, reaches ArsActivity through the home screen's button, and keeps its
 * controller; tearDown destroys the activity, clears the static audio source and preset socket,
 * and shuts the server down. The later tests drive the library's WebSocket engine, socket manager
 * and Bluetooth SCO controller directly, with listeners built as dynamic proxies.
 */
package com.lorritor.phototranslatejun;

import static com.lorritor.phototranslatejun.TestAccount.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.TextView;

import com.youdao.ydasr.AsrListener;
import com.youdao.ydasr.AsrManager;
import com.youdao.ydasr.AsrParams;
import com.youdao.ydasr.asrengine.websocket.WebSocketManager;
import com.youdao.ydasr.asrengine.WebSocketAsrEngine;
import com.youdao.ydasr.asrengine.model.AsrResult;
import com.youdao.ydasr.asrengine.model.Lang;
import com.youdao.ydasr.recorder.bluetooth.BluetoothScoController;
import com.youdao.ydasr.recorder.bluetooth.BluetoothScoListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

import app.ocr.auth.UsageManager;
import host.AppServer;
import host.SpeechServer;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Face-to-face translation with the microphone fed by the test (speech = a tone frame, else
 * silence) and the speech server stand-in hearing the given transcript.
 */
@RunWith(RobolectricTestRunner.class)
public class ArsActivityTest {

    /** Frames the microphone gives next; silence when there are none. */
    private final BlockingQueue<byte[]> mic = new LinkedBlockingQueue<>();
    /**
     * The size of the recorder's most recent read. It stays 0 until the first read, so tests wait
     * for it before building frames. It is volatile because the recorder's reading thread writes
     * it while the test thread polls it in waitFor.
     */
    private volatile int readSize;
    /**
     * Set by open and shut down in tearDown; it stays null in tests that never call open.
     */
    private SpeechServer speech;
    private ActivityController<ArsActivity> controller;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted up front, so the screens under test never stop to ask for
        // them.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The source hands out the current frame across as many reads as it takes. Once the frame
        // is used up, it polls the queue again, and when nothing comes it zero-fills the whole
        // requested range and reports the full size. The recorder therefore sees steady silence
        // instead of a stalled read.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // frame and position persist between reads. For example, a 1000-byte frame read with a
            // size of 1280 returns 1000 (a short read), and the next read finds position == length
            // and polls for a new frame.
            byte[] frame;
            int position;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                readSize = size;
                if (frame == null || position >= frame.length) {
                    try {
                        // The wait is bounded at 20 ms, so a read always returns even while the
                        // queue stays empty.
                        frame = mic.poll(20, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        // An interrupted wait counts as no frame, so that read gives silence.
                        frame = null;
                    }
                    // The position is reset both for a new frame and for silence, so a frame that
                    // arrives later is read from its start.
                    position = 0;
                    if (frame == null) {
                        java.util.Arrays.fill(data, offset, offset + size, (byte) 0);
                        return size;
                    }
                }
                // n is at most what is left of the frame. For example, a 1000-byte frame read with
                // size 1280 gives n = 1000, and the next read starts a new poll.
                int n = Math.min(size, frame.length - position);
                System.arraycopy(frame, position, data, offset, n);
                position += n;
                return n;
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            // Driving the lifecycle down through pause, stop and destroy ends any session the test
            // left running before the audio source it reads from is cleared.
            controller.pause().stop().destroy();
        }
        // The audio source and the preset socket are static, so they are reset here; otherwise
        // they would carry over into the next test.
        ShadowAudioRecord.clearSource();
        WebSocketAsrEngine.setPresetWebSocket(null);
        if (speech != null) {
            speech.shutdown();
        }
    }

    /** One frame of speech: a loud tone of the size the recorder reads. */
    private byte[] speech(int size) {
        byte[] tone = new byte[size];
        // The loop builds 16-bit little-endian PCM, low byte first. i / 2 is the sample index k (i
        // is even, so i / 2 * 2 == i), giving 10000·sin(2π·440·k/16000): a 440 Hz tone at a 16 kHz
        // sample rate. If size is odd, its last byte stays 0.
        for (int i = 0; i + 1 < size; i += 2) {
            short sample = (short) (10000 * Math.sin(i / 2 * 2 * Math.PI * 440 / 16000));
            tone[i] = (byte) sample;
            tone[i + 1] = (byte) (sample >> 8);
        }
        return tone;
    }

    private ArsActivity open(String transcript, long maxAudioBytes) throws Exception {
        speech = new SpeechServer(transcript, maxAudioBytes);
        speech.connect(RuntimeEnvironment.getApplication());
        // from the home screen's speech entry
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnArs).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ArsActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(ArsActivity.class, intent).setup();
        return controller.get();
    }

    private String shown(ArsActivity activity) {
        return ((TextView) activity.findViewById(R.id.arsResult)).getText().toString();
    }

    @Test
    public void speechIsShownSentenceBySentenceWithTranslations() throws Exception {
        // The account starts with 2 uses. The checks for 1 just after Start and again at the end
        // show that the whole session takes exactly one.
        int userId = TestAccount.login(2);
        // The default-language choice is written before the screen is built, so the screen starts
        // with it.
        RuntimeEnvironment.getApplication().getSharedPreferences("usersetting", Activity.MODE_PRIVATE).edit()
                .putString("ArsDefaultLang", "1").commit();
        final ArsActivity activity = open("Hello world. Good morning.", 0);

        activity.findViewById(R.id.btnArsStart).performClick();
        // the session starts: one "ars" use is taken
        waitFor(() -> AppServer.usesOf(userId) == 1);
        // The first read fixes readSize, so each speech(readSize) frame is consumed by exactly one
        // read.
        waitFor(() -> readSize > 0);

        // Each frame is one read of speech. The first frame shows part of the first sentence. The
        // second frame finishes that sentence, which is then shown with its translation. Two more
        // frames finish the second sentence, which replaces the first on screen.
        mic.add(speech(readSize));
        waitFor(() -> shown(activity).equals("Hello "));
        mic.add(speech(readSize));
        waitFor(() -> shown(activity).equals("Hello world. Hello world."));
        mic.add(speech(readSize));
        mic.add(speech(readSize));
        waitFor(() -> shown(activity).equals("Good morning. Good morning."));
        // result holds only the latest finished sentence, without its translation.
        assertEquals("Good morning.", activity.result);
        assertEquals(1, AppServer.usesOf(userId));
    }

    @Test
    public void serverErrorResetsTheScreen() throws Exception {
        TestAccount.login(1);
        final ArsActivity activity = open("你好。", 64000);

        // Start is disabled at once when clicked. After the server's error, Start is enabled again
        // and Stop is disabled, which puts the screen back where it began.
        activity.findViewById(R.id.btnArsStart).performClick();
        assertFalse(activity.findViewById(R.id.btnArsStart).isEnabled());
        // silence goes on past the server's limit: 9412
        waitFor(() -> activity.findViewById(R.id.btnArsStart).isEnabled());
        // The toast repeats the server's error description and code exactly as they were received.
        assertEquals("resultCode: des =超过最大处理语音长度 code = 9412", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.btnArsStop).isEnabled());
    }

    @Test
    public void stopEndsTheSessionAndTheRecording() throws Exception {
        TestAccount.login(1);
        final ArsActivity activity = open("你好。", 0);
        File record = new File(android.os.Environment.getExternalStorageDirectory(), "ydasr/record.wav");

        activity.findViewById(R.id.btnArsStart).performClick();
        waitFor(() -> readSize > 0);
        // a short read of speech
        mic.add(speech(1000));
        waitFor(() -> shown(activity).equals("你"));

        activity.findViewById(R.id.btnArsStop).performClick();
        // Start comes back at once when Stop is clicked. The server's end count and the WAV file
        // are finished on other threads, so those are waited for.
        assertTrue(activity.findViewById(R.id.btnArsStart).isEnabled());
        waitFor(() -> speech.ends() == 1);
        // the recording is closed: the WAV header has its data size, and the short read left only
        // its own bytes in the file
        waitFor(() -> dataSize(record) > 0);
        // With the 44-byte header, the data size must equal every byte that follows it.
        assertEquals(record.length() - 44, dataSize(record));
        // Every read except the short one wrote a full readSize. For example, with readSize 1280
        // the data is k·1280 + 1000 bytes, which shows the short read wrote only its 1000 bytes
        // and not the whole buffer.
        assertEquals(1000, dataSize(record) % readSize);
    }

    @Test
    public void entryAsksForLoginThenForUses() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnArs).performClick();
        // Logged out, the entry opens a login prompt; its button starts UserActivity and tags the
        // request with where it came from.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(MiscUi.texts(dialog.getWindow().getDecorView()).contains("您需要登录才能使用哦"));
        MiscUi.click(dialog, "马上登录");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Ars", intent.getStringExtra("from"));

        // logged in without uses: the pay tiers, not the speech screen
        TestAccount.login(0);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnArs).performClick();
        String texts = MiscUi.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // A logged-in account with no uses sees the pay tiers in a dialog, and no activity is
        // started.
        assertTrue(texts.contains(main.getResources().getStringArray(R.array.pay_tiers)[0]));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * A recognizer whose next segment begins with no text: the sentence before it is given once,
     * not again when the sentence time passes.
     */
    @Test
    public void sentenceEndedByAnEmptySegmentIsGivenOnce() throws Exception {
        MockWebServer server = new MockWebServer();
        // After the upgrade, the socket sends two results: segment 0 with words, then segment 1
        // with an empty word list. Answering the server-side close with 1000 completes the close
        // handshake when the manager is destroyed.
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                webSocket.send("{\"errorCode\":\"0\",\"result\":[{\"st\":{\"type\":1,\"ws\":[{\"w\":\"你好\"}]},\"seg_id\":0}]}");
                webSocket.send("{\"errorCode\":\"0\",\"result\":[{\"st\":{\"type\":1,\"ws\":[]},\"seg_id\":1}]}");
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
            }
        }));
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // The preset socket sends the engine to the mock server; tearDown clears it again.
        WebSocketAsrEngine.setPresetWebSocket(new WebSocketManager(app, "ws://127.0.0.1:" + server.getPort() + "/"));
        List<String> sentences = new CopyOnWriteArrayList<>();
        AsrManager asr = AsrManager.getInstance(app, "key", listener(AsrListener.class, (name, args) -> {
            // Only onAsrNext calls whose second argument is true are recorded, each as its
            // result's printed sentence.
            if (name.equals("onAsrNext") && (Boolean) args[1]) {
                sentences.add(((AsrResult) args[0]).printSentence());
            }
        }));
        try {
            Map<String, Object> params = new HashMap<>();
            params.put(AsrParams.LANG, Lang.CHS);
            asr.start(params);
            // The empty segment 1 is what ends segment 0's sentence here, before any sentence time
            // has passed.
            waitFor(() -> sentences.size() == 1);
            // the sentence time (3 s) passes
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertEquals(Collections.singletonList("你好"), sentences);
        } finally {
            // The manager is destroyed before the server shuts down, so its socket is closed
            // first.
            asr.destroy();
            server.shutdown();
        }
    }

    /** A server that never answers: once the connect time is up, connecting again tries again. */
    @Test
    public void connectAfterATimeoutTriesAgain() throws Exception {
        // Port 0 picks a free port on loopback. Connections are accepted but nothing is ever
        // written, so no WebSocket handshake completes. The thread keeps every accepted socket and
        // ends when close() makes accept throw.
        ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        List<Socket> accepted = new CopyOnWriteArrayList<>();
        new Thread(() -> {
            try {
                while (true) {
                    accepted.add(silent.accept());
                }
            } catch (IOException e) {
                // closed
            }
        }).start();
        WebSocketManager socket = new WebSocketManager(RuntimeEnvironment.getApplication(),
                "ws://127.0.0.1:" + silent.getLocalPort() + "/");
        try {
            socket.connect();
            // The first connect has reached the server.
            waitFor(() -> accepted.size() == 1);
            // the connect time (10 s) passes with no answer
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            socket.connect();
            // A second accepted connection shows that the later connect made a new attempt.
            waitFor(() -> accepted.size() == 2);
        } finally {
            // The manager is cancelled first. The server is then closed so the accept thread ends,
            // and every accepted socket is closed as well.
            socket.cancel();
            silent.close();
            for (Socket s : accepted) {
                s.close();
            }
        }
    }

    /** A headset connects and its SCO link comes up: the call mode stays past the retry time. */
    @Test
    public void bluetoothScoStaysOnOnceConnected() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The listener ignores every callback; only the audio mode is checked.
        BluetoothScoController sco = new BluetoothScoController(app, listener(BluetoothScoListener.class, (name, args) -> { }));
        sco.startListening();
        // The device is given a hands-free class so it counts as a headset. BluetoothClass's int
        // constructor is not public API, so it is called by reflection.
        BluetoothDevice headset = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(headset).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ReflectionHelpers.ClassParameter.from(int.class, BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE)));
        // The ACL connection comes first, then the SCO audio state reports connected, in that
        // order.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, headset));
        app.sendBroadcast(new Intent(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
                .putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_CONNECTED));
        // the ten seconds of SCO requests pass
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // The audio manager must still be in communication mode once the retry time is over.
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getMode());
        sco.stopListening();
    }

    /** A listener of the given kind that hands each call's method name and arguments on. */
    private static <T> T listener(Class<T> kind, BiConsumer<String, Object[]> calls) {
        // Each call on the proxy goes to calls by method name. args is null for methods that take
        // no arguments. The handler returns null for every call, so it serves interfaces whose
        // called methods return void or an object.
        return kind.cast(Proxy.newProxyInstance(kind.getClassLoader(), new Class<?>[]{kind}, (proxy, method, args) -> {
            calls.accept(method.getName(), args);
            return null;
        }));
    }

    private static long dataSize(File wav) {
        try (RandomAccessFile file = new RandomAccessFile(wav, "r")) {
            // In the 44-byte WAV header, offset 40 holds the data chunk's size as a 32-bit
            // little-endian value.
            file.seek(40);
            byte[] size = new byte[4];
            file.readFully(size);
            // Masking with 0xFFL stops sign extension. For example, the bytes E8 03 00 00 give
            // 0x3E8 = 1000.
            return (size[0] & 0xFFL) | (size[1] & 0xFFL) << 8 | (size[2] & 0xFFL) << 16 | (size[3] & 0xFFL) << 24;
        } catch (Exception e) {
            // Any failure, including a file that does not exist yet, reads as 0, so waitFor keeps
            // polling.
            return 0;
        }
    }
}
