package app.telemetry

/**
 * A gesture: its analytics event type (6 tap, 8 long press, 9 swipe, 10 fast swipe, -1 unknown), the path
 * of the view it landed on, its length and speed, its direction (1 up, 2 down, 3 left, 4 right) and its
 * heatmap position. The touch tracker and the WebView bridge name some fields differently: [eventType] is
 * [type], [pathDescriptor] is [path], [heatmapData] is [position].
 */
open class EventRecord {
    var type = 0
    var path: Labeled? = null
    var distance = 0.0
    var velocity = 0.0
    var direction = 0
    var position: Position? = null

    var eventType: Int
        get() = type
        set(value) {
            type = value
        }

    var pathDescriptor: Labeled?
        get() = path
        set(value) {
            path = value
        }

    var heatmapData: Position?
        get() = position
        set(value) {
            position = value
        }
}
