/*
 * Runs one speech recognition session at a time by joining an audio recorder, a WebSocket
 * recognition engine and a Bluetooth SCO controller, and reports to a single AsrListener. start
 * builds the params, checks the context and permissions, stops any running session, starts
 * Bluetooth listening, then creates the engine and its recorder. The recorder starts only when the
 * engine's onStart arrives, and its audio goes to the engine through sendAudio. Engine results
 * pass through onResult, which drops repeats and decides sentence ends by segId, by the result
 * type and by a delayed sentence timer. State is shared through mHasStart, mHasReconnect,
 * mLastResult and mLastSegId, and timers are posted on HandlerUtils.handler.
 */
package com.youdao.ydasr

import android.Manifest
import android.arch.lifecycle.DefaultLifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.support.annotation.Keep
import android.support.v4.content.ContextCompat

import com.youdao.ydasr.asrengine.AsrEngineListener
import com.youdao.ydasr.asrengine.BaseAsrEngine
import com.youdao.ydasr.asrengine.WebSocketAsrEngine
import com.youdao.ydasr.asrengine.model.AsrResult
import com.youdao.ydasr.asrengine.model.AsrResultCode
import com.youdao.ydasr.asrengine.model.Lang
import com.youdao.ydasr.asrengine.utils.AsrLogger
import com.youdao.ydasr.asrengine.utils.HandlerUtils
import com.youdao.ydasr.recorder.AudioRecorder
import com.youdao.ydasr.recorder.AudioRecorderListener
import com.youdao.ydasr.recorder.bluetooth.BluetoothScoController
import com.youdao.ydasr.recorder.bluetooth.BluetoothScoListener

import java.lang.ref.WeakReference

import kotlin.jvm.JvmStatic

/**
 * ASR Manager 接口类
 */
class AsrManager private constructor(context: Context, private val mAppKey: String,private val mAsrListener: AsrListener) : DefaultLifecycleObserver{

    @Keep
    companion object {
        @Volatile
        private var INSTANCE: AsrManager? = null

        /**
         * 对象一旦 destroy, instance 会被释放
         *
         * @param appKey 应用 key
         * @param asrListener 异步返回状态
         * @return AsrManager 可能为 null
         */
        @JvmStatic
        fun getInstance(context: Context, appKey: String, asrListener: AsrListener): AsrManager? {
            // Double-checked locking over the volatile field. Once an instance exists, later calls
            // return it and ignore the context, appKey and listener they pass, until destroy
            // clears INSTANCE.
            if (INSTANCE == null) {
                synchronized(AsrManager::class.java) {
                    if (INSTANCE == null) {
                        INSTANCE = AsrManager(context, appKey, asrListener)
                    }
                }
            }

            return INSTANCE
        }
    }

    /**
     * Gate read by stop and by the engine's onStart. An onStart that arrives after stop sees false
     * and does not restart the recorder.
     */
    @Volatile
    private var mHasStart = false // ASR 是否已经开始
    /**
     * Set by onConnected and cleared by onStart. It decides whether onStart reports onAsrStart or
     * onAsrRestart.
     */
    @Volatile
    private var mHasReconnect = false // 是否处于重连中
    /**
     * -1 means no segment seen yet. The first segment seen adopts its id without counting as a new
     * sentence.
     */
    private var mLastSegId = -1 // 最后一次有结果的 segId
    private var mRecorder: AudioRecorder? = null
    private var mAsrEngine: BaseAsrEngine? = null
    private lateinit var mAsrParams: AsrParams
    /**
     * Result still waiting to be sent as a full sentence. It is sent either by sentenceRunnable or
     * when a result with a new segId arrives.
     */
    private var mLastResult: AsrResult? = null // 最近一次非句子的结果
    /**
     * Weak, so the manager does not keep the context alive. If it has been collected, start fails
     * with INTERNAL_CONTEXT_LOST.
     */
    private val mContextReference = WeakReference(context)

    /**
     * Headset loss and SCO loss both map to onBluetoothAudioDisconnected. A headset connection
     * only logs; connection is reported once SCO connects.
     */
    private val mBluetoothController = BluetoothScoController(context, object: BluetoothScoListener {

        override fun onHeadsetConnected() {
            AsrLogger.d("onAclConnected")
        }

        override fun onHeadsetDisconnected() {
            AsrLogger.d("onAclDisconnected")
            mAsrListener.onBluetoothAudioDisconnected()
        }

        override fun onScoConnected() {
            AsrLogger.d("onScoConnected")
            mAsrListener.onBluetoothAudioConnected()
        }

        override fun onScoDisconnected() {
            AsrLogger.d("onScoDisconnected")
            mAsrListener.onBluetoothAudioDisconnected()
        }
    })

    /**
     * 释放对象 AsrManager，可以再次调用 getInstance，重新创建
     */
    fun destroy() {
        AsrLogger.d()

        // stop runs first so the recorder is stopped before it is released.
        stop()
        mRecorder?.release()
        // Clearing the singleton lets the next getInstance build a fresh manager.
        INSTANCE = null
        mHasStart = false
        mHasReconnect = false
        mLastResult = null
        HandlerUtils.handler.removeCallbacks(silentStartRunnable)
        HandlerUtils.handler.removeCallbacks(silentEndRunnable)
        // Unlike stop, destroy also cancels the pending sentence timer.
        HandlerUtils.handler.removeCallbacks(sentenceRunnable)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        destroy()
    }

    fun start(paramsMap: Map<String, Any?>) {
        var asrResultCode: AsrResultCode? = null

        //----校验参数----
        // A copy, so the caller's (read-only) map is not written by addParam.
        mAsrParams = AsrParams(paramsMap.toMutableMap())
        // Added to the copy after construction, so it overrides any APP_KEY entry in paramsMap.
        mAsrParams.addParam("APP_KEY", mAppKey)
        mLastResult = null
        val type = mAsrParams.lang

        val context = mContextReference.get()
        if (context == null) {
            asrResultCode = AsrResultCode.INTERNAL_CONTEXT_LOST
        }

        if (asrResultCode != null) {
            // Goes through the engine listener's onError, which reports the code and also calls
            // stop.
            mAsrEngineListener.onError(asrResultCode)
            return
        }

        //----检查权限----
        if (context != null) {
            // checkPermission sends its own error callback, so a false result just returns here.
            if (!checkPermission(context, mAsrListener)) {
                return
            }
        }

        //----停止 Asr----
        stop()

        //----蓝牙录音----
        mBluetoothController.startListening()
        // Set before the engine is built, so the engine's first onStart callback is accepted.
        mHasStart = true

        //----启动 AsrEngine----
        val engine: WebSocketAsrEngine? =
            when (type) {
                // Each language branch builds the same WebSocketAsrEngine with the same params.
                Lang.EN -> context?.let { WebSocketAsrEngine(it,mAsrEngineListener, mAsrParams) }
                Lang.CHS -> context?.let { WebSocketAsrEngine(it,mAsrEngineListener, mAsrParams) }
                Lang.AUTO -> context?.let { WebSocketAsrEngine(it,mAsrEngineListener, mAsrParams) }
            }

        mAsrEngine = engine
        // The non-null assertion holds because a null context already returned earlier. The
        // recorder is created here but started only in onStart.
        mRecorder = mAsrEngine!!.createRecorder(mRecorderListener)
        mAsrEngine?.start()
    }

    fun stop() {
        // Does nothing unless a session is running, so calling it again is harmless. The recorder
        // stops before the engine does.
        if (mHasStart) {
            mRecorder?.stop()
            mBluetoothController.stopListening()
            mRecorder?.reset()
            mAsrEngine?.stop()
            mHasStart = false
            mHasReconnect = false
            // sentenceRunnable stays queued, but with mLastResult cleared it emits nothing when it
            // fires.
            mLastResult = null
            HandlerUtils.handler.removeCallbacks(silentStartRunnable)
            HandlerUtils.handler.removeCallbacks(silentEndRunnable)
        }
    }

    private fun checkPermission(context: Context, asrListener: AsrListener): Boolean {
        // Both storage-write and record-audio permissions are required; if either is denied, it
        // reports INTERNAL_PERMISSION_ERROR.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
            || ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED
        ) {
            asrListener.onAsrError(AsrResultCode.INTERNAL_PERMISSION_ERROR)
            return false
        }
        return true
    }

    private val silentStartRunnable = Runnable { mAsrListener.onAsrSilentStart() }

    private val silentEndRunnable = Runnable { mAsrListener.onAsrSilentEnd() }

    // 句子超时，将最近一次的结果作为完整句子回调
    private val sentenceRunnable = Runnable {
        if (mLastResult != null) {
            // A result with empty sentence text is never emitted as a full sentence.
            if (mLastResult!!.printSentence().isNotEmpty()) {
                mAsrListener.onAsrNext(mLastResult!!, true)
                AsrLogger.d("Sentence: " + mLastResult!!.printSentence())
                mLastResult = null
            }
        }
    }

    private val mRecorderListener = object : AudioRecorderListener {
        override fun onRecordStart() {
            AsrLogger.d()
        }

        override fun onAmplitude(volume: Float) {
            // Volume changes are posted to the handler; the other callbacks run on the thread that
            // calls them.
            HandlerUtils.post(Runnable { mAsrListener.onAsrVolumeChange(volume) })
        }

        override fun onAudioData(bs: ByteArray) {
            mAsrEngine?.sendAudio(bs)
        }

        override fun onRecordStop() {
            AsrLogger.d()
        }

        override fun onRecordError(msg: String) {
            AsrLogger.d(msg)
            mAsrListener.onAsrError(AsrResultCode.INTERNAL_RECORD_ERROR)
            // Stopping after the error tears down the engine and Bluetooth listening as well.
            stop()
        }
    }

    private val mAsrEngineListener = object : AsrEngineListener {
        override fun onStart() {
            AsrLogger.d()
            // Ignored when no session is running.
            if (mHasStart) {
                if (!mHasReconnect) {
                    mAsrListener.onAsrStart()
                    // Silence timers are armed only on a first start, not after a reconnect.
                    HandlerUtils.postDelayed(silentStartRunnable, mAsrParams.timeoutStart)
                    HandlerUtils.postDelayed(silentEndRunnable, mAsrParams.timeoutEnd)
                } else {
                    mAsrListener.onAsrRestart()
                }
                // The recorder starts only once the engine reports it has started, so no audio is
                // sent before that.
                mRecorder?.start()
                mHasReconnect = false
            }
        }

        override fun onResult(asrResult: AsrResult) {
            // Kept apart from asrResult: it becomes null once the sentence is emitted.
            var result: AsrResult? = asrResult
            val sentence = asrResult.printSentence()
            // Non-empty text cancels the silent-start timer, restarts the silent-end timer and
            // restarts the sentence timer. Example: with sentenceTimeout of 800, a result arriving
            // every 500 never lets the timer fire.
            if (sentence.isNotEmpty()) {
                HandlerUtils.handler.removeCallbacks(silentStartRunnable)
                HandlerUtils.handler.removeCallbacks(silentEndRunnable)
                HandlerUtils.postDelayed(silentEndRunnable, mAsrParams.timeoutEnd)
                HandlerUtils.handler.removeCallbacks(sentenceRunnable)
                HandlerUtils.postDelayed(sentenceRunnable, mAsrParams.sentenceTimeout)
            }

            //此次返回的结果包含新的句子,同时处理上一句子
            if (isNewSentence(asrResult)) {
                // Example: segId 3 "hello world" is pending and a result with segId 4 arrives.
                // "hello world" is sent with isSentence true before the new text is handled.
                if (mLastResult != null) {
                    mAsrListener.onAsrNext(mLastResult!!, true)
                    AsrLogger.d("Sentence: " + mLastResult!!.printSentence())
                    // Emitted: the pending sentence timer must not emit it again.
                    mLastResult = null
                }
            }

            // Repeated identical text gives no callback. With nothing pending, any non-empty text
            // counts as changed.
            if (sentence.isNotEmpty()) {
                //句子变化的时候再回调
                if (sentence != mLastResult?.printSentence()) {
                    //句末
                    if (asrResult.result?.get(0)?.st?.type == 0) {
                        mAsrListener.onAsrNext(asrResult, true)
                        result = null
                    } else {
                        mAsrListener.onAsrNext(asrResult, false)
                    }
                    mLastResult = result
                }
            }
        }

        override fun onConnected() {
            AsrLogger.d()
            // Only the first call in a row reports onAsrReconnecting and stops and resets the
            // recorder. Later calls just keep the flag set until onStart.
            if (!mHasReconnect) {
                mAsrListener.onAsrReconnecting()
                mRecorder?.stop()
                mRecorder?.reset()
            }
            mHasReconnect = true
        }

        override fun onError(code: AsrResultCode) {
            AsrLogger.d("onAsrError:" + code.des)
            mAsrListener.onAsrError(code)
            // Reports first, then stops, so the listener sees the error before the session ends.
            stop()
        }

        // Ends only the callbacks and silence timers. It does not clear mHasStart, so a later stop
        // still tears the session down.
        override fun onEnd() {
            AsrLogger.d()
            mAsrListener.onAsrStop()
            HandlerUtils.handler.removeCallbacks(silentStartRunnable)
            HandlerUtils.handler.removeCallbacks(silentEndRunnable)
        }
    }

    //////////////////////// Private Methods /////////////////////////////////////////////////////////////////

    /**
     * 是否新的句子
     */
    private fun isNewSentence(asrResult: AsrResult): Boolean {
        // A null or empty result list is never a new sentence.
        if (asrResult.result == null || asrResult.result.isEmpty()
        ) {
            return false
        }

        // Only the first sub-result with both fields non-null decides; it is new only when its
        // segId differs from the last one seen.
        for (subRec in asrResult.result) {
            val (s, segId) = subRec
            if (s != null && segId != null) {
                if (mLastSegId == -1) {
                    mLastSegId = segId
                }
                if (mLastSegId == segId) {
                    return false
                }
                mLastSegId = segId
                return true
            }
        }
        return false
    }


}
