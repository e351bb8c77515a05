package app.state

import android.net.NetworkCapabilities

object StateUpdater {
    /** The kinds of network a connection's capabilities name ("wifi", "mobile", ...), or "none" without internet. */
    @JvmStatic
    fun fromCapabilities(capabilities: NetworkCapabilities?): List<String> {
        if (capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            return listOf("none")
        }
        val kinds = listOf(
            NetworkCapabilities.TRANSPORT_WIFI to "wifi",
            NetworkCapabilities.TRANSPORT_ETHERNET to "ethernet",
            NetworkCapabilities.TRANSPORT_VPN to "vpn",
            NetworkCapabilities.TRANSPORT_CELLULAR to "mobile",
            NetworkCapabilities.TRANSPORT_BLUETOOTH to "bluetooth",
        ).filter { capabilities.hasTransport(it.first) }.map { it.second }
        return kinds.ifEmpty { listOf("other") }
    }
}
