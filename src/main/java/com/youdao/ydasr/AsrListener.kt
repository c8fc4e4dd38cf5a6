package com.youdao.ydasr

import com.youdao.ydasr.asrengine.model.AsrResult
import com.youdao.ydasr.asrengine.model.AsrResultCode

/**
 * 语音识别引擎监听
 */
interface AsrListener {

    /**
     * 语音识别引擎开始
     */
    fun onAsrStart()

    /**
     * @param result 识别结果
     * @param isSentence boolean 该候选是否是一个完整的句子
     */
    fun onAsrNext(result: AsrResult, isSentence: Boolean)

    /**
     * 语音录音机音量变化
     */
    fun onAsrVolumeChange(volume: Float)

    /**
     * 引擎开始重连
     */
    fun onAsrReconnecting()

    /**
     * 引擎重连完毕并再次启动
     */
    fun onAsrRestart()

    /**
     * 引擎错误
     */
    fun onAsrError(error: AsrResultCode)

    /**
     * 引擎结束
     */
    fun onAsrStop()

    /**
     * 超过静音时间，可以在 AsrParams 设置 timeoutEnd
     */
    fun onAsrSilentEnd()

    /**
     * 超过静音时间，可以在 AsrParams 设置 timeoutStart
     */
    fun onAsrSilentStart()

    /**
     * 蓝牙音频设备连接时回调
     */
    fun onBluetoothAudioConnected()

    /**
     * 蓝牙音频设备断开时回调
     */
    fun onBluetoothAudioDisconnected()
}
