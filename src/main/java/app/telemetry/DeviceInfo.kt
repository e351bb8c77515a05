package app.telemetry

/** The device facts that the replay's messages carry, and the messages built on them, by kind. */
class DeviceInfo {
    companion object {
        /** Kind 21: an API-error message. */
        @JvmStatic
        fun createDeviceInfoFor(deviceInfo: Any?, kind: Int): Any = when (kind) {
            21 -> ApiErrorMessage(deviceInfo)
            else -> throw IllegalArgumentException("No replay message of kind $kind")
        }
    }
}
