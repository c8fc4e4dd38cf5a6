/*
 * init builds the single Client once under the class lock. Its Dispatcher starts a "youdao-sdk"
 * HandlerThread and binds a Handler to that thread's looper, so posted messages are handled off
 * the UI thread. Message 1 only writes a config log line, and other message codes are ignored.
 */
package app.translate;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.util.AppLog;

/**
 * The SDK's start-up: a worker thread whose handler takes the SDK's start messages
 * (message 1 = the SDK was started).
 */
public class Bootstrap {
    public static Client client;

    public static synchronized void init(Context context) {
        // Later calls do nothing, so the Client keeps the first context it was given.
        if (client == null) {
            client = new Client(context);
        }
    }

    public static class Client {
        public final Context context;
        public final Dispatcher dispatcher;

        Client(Context context) {
            this.context = context;
            this.dispatcher = new Dispatcher();
        }
    }

    public static class Dispatcher {
        public final Handler handler;

        Dispatcher() {
            HandlerThread thread = new HandlerThread("youdao-sdk");
            // Started first, because getLooper returns null for a thread that is not alive.
            thread.start();
            handler = new Handler(thread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        AppLog.logConfig("sdk started", null);
                    }
                }
            };
        }
    }
}
