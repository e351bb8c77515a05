package app.connectivity

import android.net.ConnectivityManager

/** Tells [listener] the network state read through [context] (app.dispatch4.DispatchRunnable kind 14). */
class NetworkCallbackTask(@JvmField val context: Connectivity, @JvmField val listener: Listener) {
    class Connectivity(@JvmField val connectivityManager: ConnectivityManager)

    fun interface Listener {
        fun onNetworkState(state: Any?)
    }
}
