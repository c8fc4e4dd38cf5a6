/*
 * Streams recorded audio to a speech-recognition server over a WebSocket and relays the server's
 * JSON replies to the AsrEngineListener. start() reuses the current manager, else takes
 * presetWebSocket, else builds a signed and encrypted URL with buildUrl() and creates a new
 * manager; it then registers socketListener and connects. sendAudio and stop act only on that
 * manager. On reconnect the URL is rebuilt, so the new connection gets a fresh salt and timestamp.
 */
package com.youdao.ydasr.asrengine

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import com.google.gson.Gson
import com.youdao.ydasr.AsrParams
import com.youdao.ydasr.asrengine.model.AsrResult
import com.youdao.ydasr.asrengine.model.AsrResultCode
import com.youdao.ydasr.asrengine.model.Lang
import com.youdao.ydasr.asrengine.utils.AsrLogger
import com.youdao.ydasr.asrengine.websocket.WebSocketClientListener
import com.youdao.ydasr.asrengine.websocket.WebSocketManager
import com.youdao.ydasr.recorder.AudioRecorder
import com.youdao.ydasr.recorder.AudioRecorderImpl
import com.youdao.ydasr.recorder.AudioRecorderListener
import okio.ByteString
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.IvParameterSpec

internal class WebSocketAsrEngine(
    private val context: Context,
    asrEngineListener: AsrEngineListener,
    private val params: AsrParams
) : BaseAsrEngine(asrEngineListener, params) {

    /**
     * Null until start() assigns it; stop() does not clear it, so a later start() reuses the same
     * manager.
     */
    var webSocket: WebSocketManager? = null
    /**
     * Set only by buildUrl(); reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mUrl: String
    /**
     * Each terminal path (disconnect, end code, error code, transport error, cancel) removes this
     * listener first, so later events from the manager are not reported.
     */
    private val socketListener: WebSocketClientListener = object : WebSocketClientListener {
        override fun onReconnecting() {
            // This also runs when presetWebSocket is in use, so its URL is replaced by a built
            // one.
            buildUrl()
            webSocket?.setUrl(mUrl)
            mAsrEngineListener.onConnected()
        }

        override fun onOpen() {
            mAsrEngineListener.onStart()
        }

        override fun onDisconnected() {
            webSocket?.removeListener(this)
            mAsrEngineListener.onEnd()
        }

        override fun onMessage(message: String?) {
            // Null or empty frames are dropped without any callback.
            if (message.isNullOrEmpty()) return
            AsrLogger.d(message)
            // Gson throws JsonSyntaxException on malformed JSON, and it propagates out of
            // onMessage.
            val result = Gson().fromJson(message, AsrResult::class.java)
            // The language is always taken from params, overwriting whatever the JSON held.
            result.lang = params.lang
            when(result.errorCode) {
                // A success reply keeps the listener attached, so further results keep arriving.
                AsrResultCode.SUCCESS.code -> mAsrEngineListener.onResult(result)
                // This code counts as a normal end and is reported through onEnd, not onError.
                AsrResultCode.END_MSG_MISSING.code -> {
                    webSocket?.removeListener(this)
                    mAsrEngineListener.onEnd()
                }
                else -> {
                    webSocket?.removeListener(this)
                    mAsrEngineListener.onError(AsrResultCode.getEnumByCode(result.errorCode))
                }
            }
        }

        // All transport failures are mapped to INTERNAL_CONNECT_FAILED.
        override fun onError() {
            webSocket?.removeListener(this)
            mAsrEngineListener.onError(AsrResultCode.INTERNAL_CONNECT_FAILED)
        }

        // Only detaches; no engine callback is fired here.
        override fun onCancelled() {
            webSocket?.removeListener(this)
        }
    }

    companion object {
        /**
         * A WebSocketManager already pointed at a server; when set, start() uses it instead of
         * building the signed URL.
         */
        @JvmStatic
        var presetWebSocket: WebSocketManager? = null
    }

    override fun createRecorder(recorderListener: AudioRecorderListener): AudioRecorder {
        // Each call creates a new recorder bound to the given listener.
        return AudioRecorderImpl(recorderListener)
    }

    override fun stop() {
        // The end marker goes out as a binary frame holding UTF-8 JSON, and cancel() follows
        // without waiting for a reply.
        webSocket?.sendBytes(ByteString.encodeUtf8("""{"end": "true"}"""))
        webSocket?.cancel()
    }

    override fun sendAudio(data: ByteArray) {
        // Audio is dropped unless the manager exists and its state equals 1; nothing is buffered.
        if (webSocket != null && webSocket!!.state == 1) {
            // The spread passes a copy of data, so the caller may reuse its buffer.
            webSocket?.sendBytes(ByteString.of(*data))
        }
    }

    override fun start() {
        // Order of preference: existing manager, then presetWebSocket, then a new one.
        if (webSocket == null) {
            // A manager handed over beforehand (already pointed at a server) is used as it is.
            webSocket = presetWebSocket
        }
        if (webSocket == null) {
            buildUrl()
            webSocket = WebSocketManager(context, mUrl, params)
        }
        // Registered before connect() so the connection's first events reach socketListener.
        webSocket?.addListener(socketListener)
        webSocket?.connect()
    }

    fun buildUrl() {
        val input = params.lang

        // Whole seconds; for example, 123456 ms gives 123.
        val curtime = System.currentTimeMillis() / 1000
        // A new random salt on each call makes every built URL differ.
        val salt = UUID.randomUUID().toString()
        val appKey = params.appKey
        val channel = "1"
        val format = "wav"

        val packageInfo =  context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
        // Throws NullPointerException if the package info has no signatures.
        val signs = packageInfo.signatures!!
        // The hashed string is appKey, salt, curtime, package name and certificate digest, in that
        // order.
        val sign = StringBuilder().append(appKey).append(salt).append(curtime).append(context.packageName).append(
            if (signs.isNotEmpty()) {
                MessageDigest.getInstance("").digest(signs[0].toByteArray()).joinToString("") { "%02x".format(it) }
            } else {
                ""
            }
        ).toString()
        // The when is exhaustive over Lang, so a new Lang constant needs a branch here.
        val langType = when (input) {
            Lang.CHS -> ""
            Lang.EN -> ""
            Lang.AUTO -> ""
        }

        AsrLogger.d("sign: ${sign}")

        // Lowercase hex with two characters per byte, so the SHA-256 digest becomes 64 characters.
        val signDigest = MessageDigest.getInstance("SHA-256").digest(sign.toByteArray()).joinToString("") { "%02x".format(it) }
        var paramsStr = "rate=16000&channel=$channel" +
                "&appKey=$appKey&version=v1&sdkVersion=v1&sign=$signDigest" +
                "&signType=v4&salt=${salt}&curtime=$curtime&format=$format&langType=$langType" +
                "&osType=Android"

        AsrLogger.d("" + paramsStr)

        val keySpec = DESKeySpec("".toByteArray())
        val secretKey: SecretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec)
        val desCipher: Cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")
        desCipher.init(Cipher.ENCRYPT_MODE, secretKey, IvParameterSpec("".toByteArray()))
        // PKCS5 padding rounds up to the next 8-byte block; a 200-byte query becomes 208 bytes.
        val encryptedData = desCipher.doFinal(paramsStr.toByteArray())
        // NO_WRAP keeps the Base64 on one line with no newline.
        paramsStr = Base64.encodeToString(encryptedData, Base64.NO_WRAP)
        // Base64 output can contain +, / and =, which must be percent-encoded to survive in a
        // query.
        paramsStr = URLEncoder.encode(paramsStr, "UTF-8")
        mUrl = "wss://speech.example/stream_asropenapi?s=" + paramsStr + ""
        AsrLogger.d("url: $mUrl")
    }
}
