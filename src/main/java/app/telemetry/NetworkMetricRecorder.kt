package app.telemetry

import kotlinx.coroutines.flow.Flow

/** Stores each network metric that its repository emits. */
interface NetworkMetricRecorder {
    val repository: Repository

    fun store(metric: Any?)

    interface Repository {
        val networkMetrics: Flow<Any?>
    }
}
