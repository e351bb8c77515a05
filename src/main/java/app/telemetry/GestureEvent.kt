package app.telemetry

/** A gesture the touch tracker classified: where it ended (in px and dp), and what the tap landed on. */
class GestureEvent : EventRecord() {
    var posX = 0.0
    var posY = 0.0
    var posXDp = 0
    var posYDp = 0
    var rootReference: Any? = null
    var targetData: Any? = null
}
