package app.telemetry

import app.common.AppHelpers
import app.flags.FeatureFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Collects app events buffered in a [Worker], hands them to an [Uploader] on [capture],
 * and serializes the uploader's payload as JSON.
 */
class AppEventCollector(
  val buffer: Worker,
  val uploader: Uploader,
) : RecordingSession {

  private var enabled = false
  private val scope = CoroutineScope(Dispatchers.IO)

  override val config: CollectorKind get() = CollectorKind.APP_EVENT

  /**
   * Reports 1 while enabled and 2 otherwise, including before start() has run.
   */
  override val state: Int get() = if (enabled) 1 else 2

  /**
   * Enables the collector, subject to the `telemetry_lifecycle` feature flag.
   */
  override fun start() {
    if (!enabled && AppHelpers.isFeatureFlagEnabled(FeatureFlags.current, "telemetry_lifecycle")) enabled = true
  }

  /**
   * Launches [capture] asynchronously on the collector's scope.
   */
  override fun release() {
    // Returns before capture() has run.
    scope.launch { capture() }
  }

  /**
   * Drains the buffer, passes the drained events to [uploader] if there are any,
   * then marks the collector as disabled.
   *
   * No-op if the collector is not enabled.
   */
  override suspend fun capture() {
    if (!enabled) return
    // Copy before clearing so the list handed to the uploader keeps the drained events.
    val events = buffer.entries.values.toList()
    buffer.entries.clear()
    if (events.isNotEmpty()) uploader.upload(events)
    // After this, capture() and the capture in emit() do nothing until start() enables the
    // collector again.
    enabled = false
  }

  /**
   * Runs [capture] if the collector is still enabled, then writes every entry of the
   * uploader's payload into a [JSONObject].
   */
  override suspend fun emit() = JSONObject().apply {
    // The payload is written even when nothing was captured.
    if (enabled) capture()
    uploader.buildPayload().forEach { feature -> feature.writeTo(this) }
  }
}
