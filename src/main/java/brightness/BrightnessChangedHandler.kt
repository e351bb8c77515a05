package brightness

import io.flutter.plugin.common.EventChannel

/** One brightness stream to Dart: while Dart listens, [listener] publishes each new brightness to it. */
class BrightnessChangedHandler : EventChannel.StreamHandler {
    var listener: Listener? = null

    override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
        listener = Listener(events)
    }

    override fun onCancel(arguments: Any?) {
        listener = null
    }

    class Listener(private val events: EventChannel.EventSink) {
        fun publish(brightness: Float?) = events.success(brightness?.toDouble())
    }
}
