package app.telemetry

/** Holds the background work that the SDK's scope runs. */
interface WorkerScheduler {
    val worker: Processor
}
