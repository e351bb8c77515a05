package app.consent2

/**
 * Two values handed on together (merged class; each role adds its constructor and members). As a method
 * channel's incoming call handler: the handler ([first]) and the channel ([second]).
 */
class SinkPair(@JvmField val first: Any?, @JvmField val second: Any?) {
    /** The self-telemetry's "ram" collector's source: its kind alone. */
    constructor(kind: Int) : this(kind, null)
}
