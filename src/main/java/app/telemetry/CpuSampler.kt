package app.telemetry

import app.logging.Logger2

/**
 * The process's CPU time, read from its stat file ([statFilePath]): the clock ticks per second and the totals
 * of the previous sample (in seconds), so that each sample gives the use since the last ([ResourceSampler] 0).
 */
class CpuSampler {
    val statFilePath = "/proc/self/stat"
    val clockTicks: Float = (performanceDataFactory() as Long).toFloat()
    val logger = performanceStatFactory() as Logger2
    var lastTotal = 0f
    var lastTime = 0f
}
