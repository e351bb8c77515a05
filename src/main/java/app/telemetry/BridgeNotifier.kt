package app.telemetry

import com.solraren.android.api.bridge.xpf.ExternalBridgeInterface

/** Tells the cross-platform bridges ([bridge]'s interfaces) to send their initial insertion. */
class BridgeNotifier(@JvmField val bridge: Bridge) {
    class Bridge(@JvmField val interfaces: ArrayList<ExternalBridgeInterface> = ArrayList())
}
