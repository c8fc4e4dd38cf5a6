/*
 * Routes audio over a Bluetooth headset's SCO link. After startListening registers the receiver,
 * an ACL connect from a headset, hands-free or headphone device switches to communication mode and
 * starts a timer that retries startBluetoothSco roughly every second for 10 s. A connected SCO
 * broadcast ends the retries; an ACL disconnect, the timer running out, or stopListening restores
 * normal mode. scoTimerRunning is shared by the timer, receiver and start/stop methods so only a
 * running timer is cancelled. Each event is reported to the BluetoothScoListener.
 */
package com.youdao.ydasr.recorder.bluetooth

import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.CountDownTimer
import com.youdao.ydasr.asrengine.utils.AsrLogger

class BluetoothScoController(
    private val mContext: Context,
    private val mBluetoothListener: BluetoothScoListener
) {
    private val audioManager: AudioManager = mContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var scoTimerRunning = false
    /**
     * While false, each SCO disconnected broadcast stops SCO if it is on and notifies the
     * listener.
     */
    private var scoConnected = false
    private var scoEnabled = false
    /**
     * CountDownTimer(10_000, 1_000) ticks about once a second for 10 s, each tick calling
     * startBluetoothSco.
     */
    private val scoTimer: CountDownTimer = object : CountDownTimer(10_000, 1_000) {
        override fun onTick(millisUntilFinished: Long) {
            try {
                audioManager.startBluetoothSco()
            } catch (e: Throwable) {
                // failure is ignored, the next tick retries
                AsrLogger
            }
        }

        // Runs only if SCO never connected in the window; it undoes the mode change made by
        // startSco.
        override fun onFinish() {
            scoTimerRunning = false
            audioManager.mode = AudioManager.MODE_NORMAL
        }
    }

    private val scoReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                BluetoothDevice.ACTION_ACL_CONNECTED -> {
                    // A missing device or class falls to the else branch and is ignored.
                    val mConnectedHeadset = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                    when(mConnectedHeadset?.bluetoothClass?.deviceClass) {
                        // Only these three device classes start SCO; any other connect gives no
                        // callback.
                        BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET,
                        BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE,
                        BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES -> {
                            startSco()
                            mBluetoothListener.onHeadsetConnected()
                        }
                        else -> {
                        }
                    }
                }
                // Any device's disconnect stops SCO and notifies, regardless of its class.
                BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                    stopSco()
                    mBluetoothListener.onHeadsetDisconnected()
                }
                AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED -> {

                    // A missing extra defaults to SCO_AUDIO_STATE_ERROR, which matches no branch,
                    // so it is ignored like any other state.
                    when (intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_ERROR)) {
                        AudioManager.SCO_AUDIO_STATE_CONNECTED -> {
                            // The link is up: the retries end, and the communication mode stays.
                            if (scoTimerRunning) {
                                scoTimerRunning = false
                                scoTimer.cancel()
                            }
                            mBluetoothListener.onScoConnected()
                        }
                        AudioManager.SCO_AUDIO_STATE_DISCONNECTED -> {
                            if (!scoConnected) {
                                // Called only when SCO is reported on; a thrown error is swallowed
                                // and the listener is still notified.
                                if (audioManager.isBluetoothScoOn) {
                                    try {
                                        audioManager.stopBluetoothSco()
                                    } catch (e: Throwable) {
                                        AsrLogger
                                    }
                                }
                                mBluetoothListener.onScoDisconnected()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Listens for headset (ACL) and SCO audio state changes.
     */
    fun startListening() {
        val filter = IntentFilter()
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
        mContext.registerReceiver(scoReceiver, filter)
    }

    /**
     * Must follow startListening: unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    fun stopListening() {
        mContext.unregisterReceiver(scoReceiver)
        stopSco()
    }

    /**
     * The mode is set before the timer starts, so every startBluetoothSco attempt runs in
     * communication mode.
     */
    fun startSco() {
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        scoTimerRunning = true
        scoTimer.start()
    }

    /**
     * Restores normal mode even when no timer ran; it does not itself call stopBluetoothSco.
     */
    fun stopSco() {
        if (scoTimerRunning) {
            scoTimerRunning = false
            scoTimer.cancel()
        }
        audioManager.mode = AudioManager.MODE_NORMAL
    }
}
