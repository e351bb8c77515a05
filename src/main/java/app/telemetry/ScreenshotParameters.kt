/*
 * Bundles a screen graph payload, a screenshot string, its result and two recording objects into
 * one value that is compared, hashed and printed field by field.
 */
package app.telemetry

import app.dispatch.RecordingConfig
import app.flow.RecordingScope

internal class ScreenshotParameters(
  val screenGraph: ConfigPayload,
  val screenshot: String,
  val result: ScreenshotResult,
  val screenGraphCallbackListener: RecordingConfig,
  val snapshotStateFlow: RecordingScope,
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ScreenshotParameters) return false

    // Equal only when all five fields match; the chain stops at the first mismatch.
    return screenGraph == other.screenGraph &&
      screenshot == other.screenshot &&
      result == other.result &&
      screenGraphCallbackListener == other.screenGraphCallbackListener &&
      snapshotStateFlow == other.snapshotStateFlow
  }

  override fun hashCode(): Int {
    // Named result0 because result is already a property; it folds the same five fields equals
    // checks, so equal objects get equal hashes.
    var result0 = screenGraph.hashCode()
    result0 = 31 * result0 + screenshot.hashCode()
    result0 = 31 * result0 + result.hashCode()
    result0 = 31 * result0 + screenGraphCallbackListener.hashCode()
    result0 = 31 * result0 + snapshotStateFlow.hashCode()
    return result0
  }

  override fun toString(): String {
    // The text labels the object Parameter, not ScreenshotParameters.
    return "Parameter(" +
      "screenGraph=$screenGraph, " +
      "screenshot=$screenshot, " +
      "result=$result, " +
      "screenGraphCallbackListener=$screenGraphCallbackListener," +
      " snapshotStateFlow=$snapshotStateFlow" +
      ")"
  }
}
