package com.youdao.ydasr.a.a

import android.content.Context
import com.youdao.ydasr.AsrParams
import com.youdao.ydasr.a.HandlerUtils
import com.youdao.ydasr.a.NetworkUtils
import com.youdao.ydasr.asrengine.utils.AsrLogger
import e.A
import e.D
import e.G
import e.L
import e.M
import e.a.i.b_2
import f.h
import java.lang.ref.WeakReference
import java.util.concurrent.locks.ReentrantLock

internal class WebSocketManager @JvmOverloads constructor(
        mContext: Context,
        private var mWsUrl: String,
        private var asrParams: AsrParams? = null) {

    companion object

    private var httpClient: A? = null
    private var webSocket: L? = null
    private var request: D? = null
    private val contextRef: WeakReference<Context?> = WeakReference(mContext)
    private var listeners: ArrayList<WebSocketClientListener>? = null
    private val lock = ReentrantLock()

    /**
     * 0: connecting, 1: connected, 2: reconnecting, -1: disconnected
     */
    private var state = -1
    private var retryCount = 0
    private var autoReconnect = true
    private var failed = false
    private var cancelled = false
    /**
     * State -1 disconnected, 0 connecting, 1 connected, 2 reconnecting; a call while connecting or
     * connected does nothing.
     */
    fun connect() {
        synchronized(this) {
            val context = contextRef.get()
            // Without a live Context the network check cannot run, so this reports an error
            // instead of retrying.
            if (context == null) {
                state = -1
                HandlerUtils.post(Runnable {
                listeners?.forEach ({ it.onError() })
                })
                return
            }

            // The offline check comes before the state check, so being offline always schedules a
            // retry.
            if (!NetworkUtils.isNetworkConnected(context)) {
                scheduleReconnect()
                return
            }

            if (state == 0 || state == 1) {
                return
            }

            state = 0
            failed = false
            // Reuses a single client across reconnects; only the request is rebuilt.
            if (httpClient == null) {
                val builder = A.a_2()
                builder.f = false
                httpClient = A(builder)
            }
            val builder = D.a_2()
            builder.b(mWsUrl)
            request = builder.a()

            val client = httpClient!!
            client.d_4.a()
            try {
                lock.lockInterruptibly()
                try {
                    // A failure or interrupt here is swallowed; the timeout posted below still
                    // fires and reports the error.
                    client.a(request!!, socketListener)
                } finally {
                    lock.unlock()
                }
            } catch (e: Throwable) {
            }
            // The timeout is cancelled by any socket callback; if none arrives, timeoutTask sets
            // failed and reports an error.
            val timeout = asrParams?.connectTimeout ?: 10000L
            HandlerUtils.postDelayed(timeoutTask, timeout)
        }
    }

    fun removeListener(listener: WebSocketClientListener) {
        if (listeners == null) {
            return
        }
        val list = listeners!!
        list.remove(listener)
        // An empty list is dropped, so later forEach calls on the null list become no-ops.
        if (list.size == 0) {
            listeners = null
        }
    }

    private fun trySendBytes(data: Any): Boolean {
        val ws = webSocket
        // Sending is refused unless open; nothing is queued while connecting or reconnecting.
        if (ws == null || state != 1) {
            return false
        }
        var ret = false
        if (data is h) {
            // 2 is the websocket binary frame opcode
            ret = (ws as b_2).a(data, 2)
        }
        return ret
    }

    /**
     * Sends bytes via the websocket
     */
    fun sendBytes(msg: h): Boolean {
        // Returns false when the socket is not open.
        return trySendBytes(msg)
    }

    private val connectTask = object : Runnable {
        override fun run() {
            listeners?.forEach ({ it.onReconnecting() })
            connect()
        }
    }

    private fun resetRetry() {
        val task = connectTask
        HandlerUtils.handler.removeCallbacks(task)
        retryCount = 0
    }

    /**
     * Delay grows 500 ms per attempt: retry 1 waits 500 ms, 4 waits 2000 ms; the fifth attempt
     * reports an error instead of retrying, so the 10000 ms cap is never reached.
     */
    private fun scheduleReconnect() {
        if (!autoReconnect || cancelled) {
            return
        }

        state = 2
        retryCount += 1
        // Both branches below end in onError; the network check does not change the outcome.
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

    private val socketListener = object : M() {
        override fun onOpen(web: L?, response: G?) {
            HandlerUtils.handler.removeCallbacks(timeoutTask)
            webSocket = web
            state = 1
            // A successful open clears the retry count and any pending reconnect.
            resetRetry()
            HandlerUtils.post(Runnable {
               listeners?.forEach { it.onOpen() }
            })
        }

        override fun onMessage(web: L?, text: String?) {
            HandlerUtils.handler.removeCallbacks(timeoutTask)
            HandlerUtils.post(Runnable {
               listeners?.forEach { it.onMessage(text) }
            })
        }

        override fun onMessage(web: L?, bytes: h?) {
            HandlerUtils.handler.removeCallbacks(timeoutTask)
            HandlerUtils.post(Runnable {
               // Binary frames only cancel the timeout; listeners are not notified of their
               // content.
               listeners?.forEach { }
            })
        }

        override fun onClosed(web: L?, code: Int, reason: String?) {
            HandlerUtils.handler.removeCallbacks(timeoutTask)
            HandlerUtils.post(Runnable {
               listeners?.forEach { it.onDisconnected() }
            })
            // State is reset after the callback is posted, so listeners run once the state is
            // already -1.
            state = -1
        }

        override fun onClosing(web: L?, code: Int, reason: String?) {
            HandlerUtils.handler.removeCallbacks(timeoutTask)
            HandlerUtils.post(Runnable {
                listeners?.forEach { it.onClosing() }
            })
        }

        override fun onFailure(web: L?, t: Throwable?, response: G?) {
            HandlerUtils.handler.removeCallbacks(timeoutTask)
            // After cancel, a failure is treated as a normal disconnect with no retry.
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

    private val timeoutTask = object : Runnable {
        override fun run() {
            // Runs listeners directly on the handler thread it was posted to, not through another
            // post.
            failed = true
            listeners?.forEach { it.onError() }
        }
    }
}
