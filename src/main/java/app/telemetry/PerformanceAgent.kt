package app.telemetry

import android.os.Debug
import app.logging.Logger2
import app.values.ValueHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * Samples the process's CPU use (%) and memory (PSS, MB) every 300 ms while the SDK runs ([ResourceSampler]
 * kinds 0 and 1); the latest of each is a fact of the session in the telemetry report.
 */
object PerformanceAgent {
    val logger = performanceAgentFactory() as Logger2
    private var job: Job? = null

    @Synchronized
    fun start(service: TelemetryService) {
        if (job != null) return
        val cpu = flow<Float> { ResourceSampler(CpuSampler(), 0).invoke(this) }
        val memory = flow<Float> { ResourceSampler(ValueHolder().apply { value = Debug.MemoryInfo() }, 1).invoke(this) }
        job = CoroutineScope(SupervisorJob() + Dispatchers.Default).launch {
            launch { cpu.collect { record(service, "cpu_usage", it) } }
            launch { memory.collect { record(service, "memory_pss_mb", it) } }
        }
        logger.debug("Sampling CPU and memory")
    }

    /** A sample that could not be computed (no time passed since the last) is skipped. */
    private fun record(service: TelemetryService, key: String, value: Float) {
        if (value.isFinite()) synchronized(service.report) { service.report.sessionJson.put(key, value.toDouble()) }
    }
}
