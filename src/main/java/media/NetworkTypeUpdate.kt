package media

import java.lang.ref.WeakReference

/** A change of network type, for the listener held weakly in [listenerRef]. */
class NetworkTypeUpdate(@JvmField val listenerRef: WeakReference<*>, @JvmField val source: Source) {
    /** Where the current network type is read. */
    fun interface Source {
        fun currentNetworkType(): Int
    }
}
