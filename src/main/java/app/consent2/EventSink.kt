package app.consent2

/** The replay's settings and event sink (merged class; each role adds its constructor and members). */
class EventSink(@JvmField val store: Any?)
