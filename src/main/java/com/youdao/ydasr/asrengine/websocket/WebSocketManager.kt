/*
 * Keeps one OkHttp websocket to a configurable URL, with a connect timeout and a bounded number of
 * automatic retries, and relays socket events to registered listeners. connect() starts the socket
 * and arms timeoutTask. The socketListener callbacks cancel that timeout, update state and post
 * listener notifications through HandlerUtils. Failures go to scheduleReconnect, which reposts
 * connectTask with growing delays until the fifth retry reports an error instead. cancel() ends
 * the session, and its cancelled flag blocks further retries. Audio goes out only while state is
 * 1.
 */
package com.youdao.ydasr.asrengine.websocket

import android.content.Context
import com.youdao.ydasr.AsrParams
import com.youdao.ydasr.asrengine.utils.AsrLogger
import com.youdao.ydasr.asrengine.utils.HandlerUtils
import com.youdao.ydasr.asrengine.utils.NetworkUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.locks.ReentrantLock

internal class WebSocketManager @JvmOverloads constructor(
        mContext: Context,
        private var mWsUrl: String,
        private var asrParams: AsrParams? = null) {

    companion object

    private var httpClient: OkHttpClient? = null
    private var webSocket: WebSocket? = null
    private var request: Request? = null
    /**
     * The context is held weakly. If it has been collected, connect() reports onError instead of
     * connecting.
     */
    private val contextRef: WeakReference<Context?> = WeakReference(mContext)
    // Listeners remove themselves while being notified, so the list is copied on write.
    private var listeners: MutableList<WebSocketClientListener>? = null
    private val lock = ReentrantLock()

    /**
     * 0: connecting, 1: connected, 2: reconnecting, -1: disconnected
     */
    var state = -1
        private set
    /**
     * Counts consecutive reconnect attempts. It is reset to zero only when a socket opens.
     */
    private var retryCount = 0
    private var autoReconnect = true
    /**
     * Set by timeoutTask. While it is true, onFailure schedules no reconnect. The next connect()
     * clears it.
     */
    private var failed = false
    private var cancelled = false
    fun connect() {
        synchronized(this) {
            val context = contextRef.get()
            if (context == null) {
                state = -1
                HandlerUtils.post(Runnable {
                listeners?.forEach ({ it.onError() })
                })
                return
            }

            // Having no network counts as a retry, so five offline attempts in a row end in
            // onError without any socket being created.
            if (!NetworkUtils.isNetworkConnected(context)) {
                scheduleReconnect()
                return
            }

            // Both -1 and 2 (reconnecting) pass this check, which lets connectTask start a fresh
            // attempt.
            if (state == 0 || state == 1) {
                return
            }

            state = 0
            failed = false
            // A new connect after cancel() begins a new session.
            cancelled = false
            // The client is built once and reused. Its own connection retries are turned off, so
            // the only retries are the ones scheduleReconnect makes.
            if (httpClient == null) {
                val builder = OkHttpClient.Builder()
                builder.retryOnConnectionFailure(false)
                httpClient = builder.build()
            }
            val builder = Request.Builder()
            builder.url(mWsUrl)
            request = builder.build()

            val client = httpClient!!
            // Drops any call from an earlier attempt that is still queued or running on this
            // client before the new socket starts.
            client.dispatcher().cancelAll()
            try {
                lock.lockInterruptibly()
                try {
                    // newWebSocket returns without waiting. The webSocket field is set only in
                    // onOpen, so sendBytes returns false until then.
                    client.newWebSocket(request!!, socketListener)
                } finally {
                    lock.unlock()
                }
            } catch (e: Throwable) {
            }
            // The timeout is cancelled by any socket callback; if none arrives, timeoutTask sets
            // failed, leaves the connecting state and reports an error.
            val timeout = asrParams?.connectTimeout ?: AsrParams.DEFAULT_CONNECT_TIMEOUT
            HandlerUtils.postDelayed(timeoutTask, timeout)
        }
    }

    /**
     * Takes effect at the next connect(), which rebuilds the request from mWsUrl.
     */
    fun setUrl(url: String) {
        mWsUrl = url
    }

    fun addListener(listener: WebSocketClientListener) {
        if (listeners == null) {
            listeners = CopyOnWriteArrayList()
        }
        // A listener that is already registered is not added a second time.
        if (!listeners!!.contains(listener)) {
            listeners!!.add(listener)
        }
    }

    /**
     * Ends the session: no more retries or timeouts, the socket closes after what is already queued
     * (the end frame), and the listeners hear onCancelled.
     */
    fun cancel() {
        cancelled = true
        HandlerUtils.handler.removeCallbacks(timeoutTask)
        HandlerUtils.handler.removeCallbacks(connectTask)
        // Code 1000 is the normal-closure status.
        webSocket?.close(1000, null)
        webSocket = null
        state = -1
        HandlerUtils.post(Runnable {
            listeners?.forEach { it.onCancelled() }
        })
    }

    fun removeListener(listener: WebSocketClientListener) {
        if (listeners == null) {
            return
        }
        val list = listeners!!
        list.remove(listener)
        // An empty list is dropped to null; the next addListener creates a new one.
        if (list.size == 0) {
            listeners = null
        }
    }

    /**
     * Succeeds only while state is 1 and a socket is held, and only for a ByteString. Otherwise it
     * returns OkHttp's send result, which is false when the socket is closing or its outgoing
     * buffer is full.
     */
    private fun trySendBytes(data: Any): Boolean {
        val ws = webSocket
        if (ws == null || state != 1) {
            return false
        }
        var ret = false
        if (data is ByteString) {
            // a ByteString goes out as a binary frame
            ret = ws.send(data)
        }
        return ret
    }

    /**
     * Sends bytes via the websocket
     */
    fun sendBytes(msg: ByteString): Boolean {
        return trySendBytes(msg)
    }

    /**
     * Tells listeners a reconnect is under way, then calls connect() again. resetRetry and cancel
     * remove it while it is still pending.
     */
    private val connectTask = object : Runnable {
        override fun run() {
            listeners?.forEach ({ it.onReconnecting() })
            connect()
        }
    }

    private fun resetRetry() {
        HandlerUtils.handler.removeCallbacks(connectTask)
        retryCount = 0
    }

    /**
     * The delay is 500 × retryCount, capped at 10000. Retries 1 to 4 wait 500, 1000, 1500 and
     * 2000. The fifth call posts onError to the listeners and schedules nothing.
     */
    private fun scheduleReconnect() {
        if (!autoReconnect || cancelled) {
            return
        }

        // State 2 lets the next connect() get past its already-connecting check.
        state = 2
        retryCount += 1
        if (retryCount >= 5) {
            HandlerUtils.post(Runnable {
                listeners?.forEach ({
                    val context = contextRef.get()
                    if (context != null) {
                        if (!NetworkUtils.isNetworkConnected(context)) {
                            it.onError()
                            return@forEach
                        }
                    }
                    it.onError()
                })
            })
            return
        }

        var interval = 500 * retryCount.toLong()
        interval = if (interval > 10000) 10000 else interval
        HandlerUtils.postDelayed(connectTask, interval)
    }

    /**
     * Every callback first removes timeoutTask, because any event from the socket ends the connect
     * timeout.
     */
    private val socketListener = object : WebSocketListener() {
        override fun onOpen(web: WebSocket, response: Response) {
            HandlerUtils.handler.removeCallbacks(timeoutTask)
            webSocket = web
            state = 1
            // A successful open clears the retry count and any reconnect still pending, so a later
            // failure starts again at the 500 delay.
            resetRetry()
            HandlerUtils.post(Runnable {
               listeners?.forEach { it.onOpen() }
            })
        }

        override fun onMessage(web: WebSocket, text: String) {
            HandlerUtils.handler.removeCallbacks(timeoutTask)
            HandlerUtils.post(Runnable {
               listeners?.forEach { it.onMessage(text) }
            })
        }

        override fun onMessage(web: WebSocket, bytes: ByteString) {
            HandlerUtils.handler.removeCallbacks(timeoutTask)
            HandlerUtils.post(Runnable {
               listeners?.forEach { }
            })
        }

        // A clean close only reports onDisconnected and sets state to -1. No reconnect is
        // scheduled.
        override fun onClosed(web: WebSocket, code: Int, reason: String) {
            HandlerUtils.handler.removeCallbacks(timeoutTask)
            HandlerUtils.post(Runnable {
               listeners?.forEach { it.onDisconnected() }
            })
            state = -1
        }

        override fun onClosing(web: WebSocket, code: Int, reason: String) {
            HandlerUtils.handler.removeCallbacks(timeoutTask)
            HandlerUtils.post(Runnable {
                listeners?.forEach { it.onClosing() }
            })
        }

        override fun onFailure(web: WebSocket, t: Throwable, response: Response?) {
            HandlerUtils.handler.removeCallbacks(timeoutTask)
            // After cancel(), a failure reports onDisconnected instead of retrying. When failed is
            // already set because the timeout fired, the failure is ignored.
            if (cancelled) {
                HandlerUtils.post(Runnable {
                    listeners?.forEach { it.onDisconnected() }
                })
            } else if (!failed) {
                AsrLogger.e("websocket error: $response")

                scheduleReconnect()
            }
        }
    }

    /**
     * Fires when no socket callback arrives within the connect timeout. The listeners are called
     * inside this run instead of through a separate post.
     */
    private val timeoutTask = object : Runnable {
        override fun run() {
            failed = true
            // No longer connecting, so a later connect() starts a new attempt.
            state = -1
            listeners?.forEach { it.onError() }
        }
    }
}
