package app.telemetry

/** Holds the background work that the SDK's scope runs. */
interface WorkerController {
    val worker: Processor
}
