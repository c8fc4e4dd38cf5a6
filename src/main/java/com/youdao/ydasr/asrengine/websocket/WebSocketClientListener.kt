package com.youdao.ydasr.asrengine.websocket

/**
 * Events of WebSocketManager, delivered on the main thread.
 */
internal interface WebSocketClientListener {

    /** A reconnect attempt begins. */
    fun onReconnecting()

    /**
     * The socket is open, and sendBytes stops refusing from here on.
     */
    fun onOpen()

    /** A text frame from the server. */
    fun onMessage(message: String?)

    /**
     * Empty by default, so implementations may ignore it.
     */
    fun onClosing() {}

    /** The socket closed. */
    fun onDisconnected()

    /** Connecting failed for good (retries used up, timeout, no context). */
    fun onError()

    /** cancel() was called. */
    fun onCancelled()
}
