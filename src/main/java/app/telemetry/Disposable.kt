package app.telemetry

/**
 * Something that holds registrations and gives them up on [release].
 */
interface Disposable {
    fun release()
}
