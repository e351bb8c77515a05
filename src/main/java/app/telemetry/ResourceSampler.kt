/*
 * Casts _status, target and the receiver to whatever the selected branch needs, so callers must
 * pair each _type with matching objects. Types 0 and 1 emit a sample every 300 ms into the
 * receiving FlowCollector until the coroutine is cancelled, and the CPU branch carries its
 * previous totals in the CpuSampler between samples. Types 2 to 6 and the fallback each perform
 * one action and return.
 */
package app.telemetry

import android.graphics.Bitmap
import android.os.Debug
import android.os.SystemClock
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import loader.LoadOptions
import org.json.JSONObject
import scroll.ScrollCommand
import scroll.ScrollController
import util.ValueHolder

/**
 * Suspending task whose work is chosen by [_type]: CPU and memory sampling loops,
 * scroller reset, message forwarding and a load on the IO dispatcher.
 */
class ResourceSampler(
    val _status: Any?,
    val target: Any?,
    val _type: Int
) : suspend (Any?) -> Any? {

    /**
     * Leaves _status null, which suits the sampling branches because they read only target.
     */
    constructor(target: Any?, _type: Int) : this(null, target, _type)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(receiver: Any?): Any? {
        return when (_type) {
            0 -> {
                val collector = receiver as FlowCollector<Float>
                val sampler = target as CpuSampler

                while (coroutineContext.isActive) {
                    delay(300)

                    // Stays empty if the read fails or the line is blank, which makes the branch
                    // below emit -1.
                    var statSplit = arrayOf<String>()
                    try {
                        BufferedReader(FileReader(sampler.statFilePath)).use { reader ->
                            val statString = reader.readLine()
                            if (statString != null && statString.isNotEmpty()) {
                                statSplit = statString.split(" ").toTypedArray()
                            }
                        }
                    } catch (e: IOException) {
                        sampler.logger.v("Failed to read stat file", e)
                    }

                    var currentTotalTime = -1f
                    // Index 21 is the highest field read, so at least 22 fields are required.
                    if (statSplit.size > 21) {
                        // utime, stime, cutime, cstime and starttime fields of the stat line
                        val utime = statSplit[13].toFloat()
                        val stime = statSplit[14].toFloat()
                        val cutime = statSplit[15].toFloat()
                        val cstime = statSplit[16].toFloat()
                        val starttime = statSplit[21].toFloat()

                        // Converts tick counts to seconds: 500 ticks at 100 ticks per second gives
                        // 5 s of CPU time, while seconds is the time since the process started.
                        val totalTime = (utime + stime + cutime + cstime) / sampler.clockTicks
                        val seconds = SystemClock.elapsedRealtime().toFloat() / 1000 -
                                starttime / sampler.clockTicks

                        // Divides the CPU seconds gained by the wall seconds elapsed since the
                        // last sample, as a percent averaged over cores, so 1 s over 2 s on 4
                        // cores gives 12.5.
                        currentTotalTime =
                            (totalTime - sampler.lastTotal) / (seconds - sampler.lastTime) * 100 / Runtime.getRuntime().availableProcessors()
                        sampler.lastTotal = totalTime
                        sampler.lastTime = seconds
                    }
                    collector.emit(currentTotalTime)
                }
                Unit
            }
            1 -> {
                val collector = receiver as FlowCollector<Float>
                val holder = target as ValueHolder

                while (coroutineContext.isActive) {
                    delay(300)
                    // Refills the held MemoryInfo in place; totalPss is in kilobytes and is
                    // divided by 1000 with integer division, so 153600 becomes 153.
                    Debug.getMemoryInfo(holder.value as Debug.MemoryInfo)
                    val totalPss = ((holder.value as Debug.MemoryInfo).totalPss / 1000).toFloat()
                    collector.emit(totalPss)
                }
                Unit
            }
            2 -> {
                val recorder = _status as ScrollRecorder
                val frameState = recorder.frameState
                (frameState.bitmap as Bitmap?)?.recycle()
                frameState.bitmap = null
                frameState.count = 0
                recorder.logger.debug("Restoring scroller initial state")
                (target as ScrollController).restoreInitialState()
                recorder.logger.debug("Scroller done")
            }
            3 -> {
                (_status as MessageHub).commands.send(target as ScrollCommand)
                Unit
            }
            4 -> {
                (_status as MessageHub).messages.emit(target as JSONObject)
                Unit
            }
            5 -> {
                val hub = _status as MessageHub
                // Suspends while the messages flow is collected, handing each item to the handler
                // through a type 1 MessageCollector.
                hub.messages.collect(MessageCollector(target as MessageHandler, 1))
            }
            6 -> {
                (_status as TaskDispatcher).processor.process(target as TaskItem)
                Unit
            }
            else -> {
                // Runs a LoadTask built from _status and target on the IO dispatcher and returns
                // its result.
                withContext(Dispatchers.IO, LoadTask(_status as String, target as LoadOptions, null, 6))
            }
        }
    }
}
