/*
 * Callbacks from BluetoothScoController for headset ACL and SCO link changes.
 */
package com.youdao.ydasr.recorder.bluetooth

interface BluetoothScoListener {

    fun onScoConnected()

    fun onScoDisconnected()

    fun onHeadsetConnected()

    fun onHeadsetDisconnected()
}
