package capability

/** A renderer's support for a format, as one int of flags. */
object CapabilityFlags {
    @JvmStatic
    fun build(formatSupport: Int, adaptiveSupport: Int, tunnelingSupport: Int, hardwareAcceleration: Int): Int =
        formatSupport or adaptiveSupport or tunnelingSupport or hardwareAcceleration
}
