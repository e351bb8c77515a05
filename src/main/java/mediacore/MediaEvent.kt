package mediacore

/** An event of a player: its kind and its value. */
class MediaEvent(@JvmField val kind: Int, @JvmField val value: Any?)
