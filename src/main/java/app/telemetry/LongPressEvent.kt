package app.telemetry

/** A long press, on the view of the given path (`parent>child>...`). */
class LongPressEvent(val path: String)
