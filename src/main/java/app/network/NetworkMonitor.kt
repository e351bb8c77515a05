package app.network

/** The network the device is on. */
class NetworkMonitor {
    class State(val type: NetworkType)

    @Volatile
    var state: State = State(NetworkType.NONE)
}
