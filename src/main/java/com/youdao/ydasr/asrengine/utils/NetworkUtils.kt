/*
 * Reports whether the device has an active network that is connected, and returns false when there
 * is no active network at all.
 */
package com.youdao.ydasr.asrengine.utils

import android.content.Context
import android.net.ConnectivityManager

internal object NetworkUtils {

    fun isNetworkConnected(context: Context): Boolean {
        val connectivityManager = context
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val nwInfo = connectivityManager.activeNetworkInfo
        return nwInfo?.isConnected ?: false
    }
}
