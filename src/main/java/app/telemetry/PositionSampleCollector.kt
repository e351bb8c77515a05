/*
 * Collects position samples in three parallel mutable lists, and on toProto copies all of them
 * into a PositionSamples message set as the samples field of a new EventProto.
 */
package app.telemetry

import app.direction.EventProto
import app.direction.PositionSamples

class PositionSampleCollector : ProtoBase() {
  val unixTimestampsMs = mutableListOf<Long>()
  val xPositions = mutableListOf<Double>()
  val yPositions = mutableListOf<Double>()

  override fun toProto(): EventProto {
    val eventSamplesBuilder: EventProto.Builder = EventProto.newBuilder()
    val samplesBuilder: PositionSamples.Builder = PositionSamples.newBuilder()
    // Each list is added whole in insertion order, so index i forms one sample only if callers
    // append to all three together.
    samplesBuilder.addAllUnixTimestampsMs(unixTimestampsMs)
    samplesBuilder.addAllXPositions(xPositions)
    samplesBuilder.addAllYPositions(yPositions)
    eventSamplesBuilder.samples = samplesBuilder.build()
    return eventSamplesBuilder.build()
  }
}
