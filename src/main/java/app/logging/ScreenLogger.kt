package app.logging

/** Logs what happened on a screen (one event) when it is released. */
abstract class ScreenLogger(val event: Any) {
    protected val logger = Logger2("ScreenLogger")

    abstract fun release()
}
