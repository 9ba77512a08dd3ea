package com.obreto.carsharefx.util

import android.content.Context

/**
 * Tells the services whether the device has a network connection, so that a failed request can
 * be reported as NO_CONNECTION rather than as an unreachable server.
 */
class ConnectivityManager(context: Context) {
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager

    fun hasNetworkConnection(): Boolean {
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }
}
