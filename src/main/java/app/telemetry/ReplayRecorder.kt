package app.telemetry

/** A session replay recorder: its [transformer], the provider of the mode it starts in, whether it is [recording]. */
class ReplayRecorder(@JvmField val modeProvider: () -> Any?) {
    @JvmField
    val transformer = Transformer()

    @JvmField
    var recording = false

    class Transformer {
        @JvmField
        var mode: TransformerMode? = null

        @JvmField
        var started = false

        fun setMode(mode: TransformerMode) {
            this.mode = mode
        }

        fun start() {
            started = true
        }
    }
}
