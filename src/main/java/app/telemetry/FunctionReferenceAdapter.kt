/*
 * Routes one two-argument call to one of three telemetry sinks bound to `receiver`, chosen by
 * `kind`. Kind 0 adds a request's upload and download byte counts to a tracker's counters, plus
 * one success or failure tick, all keyed by the URL before any "?". Kind 1 merges a response
 * header into a cache map by key. Any other kind stores a nonzero frame duration in a collector's
 * sample list capped at 300. Equality and hashing read the same fields, and neither includes
 * `kind`.
 */
package app.telemetry

import app.metrics.ResponseHeader
import java.io.Serializable
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection
import kotlin.random.Random

internal class FunctionReferenceAdapter(
    override val arity: Int,
    private val receiver: Any?,
    private val owner: Class<*>,
    private val name: String,
    private val signature: String,
    flagsRaw: Int,
    private val kind: Int
) : FunctionBase<Any?>, Function2<Any?, Any?, Any?>, Serializable {
    /**
     * Set to false in init for every instance, so it never separates two adapters in equals or
     * hashCode.
     */
    private val isTopLevel: Boolean
    /**
     * Holds flagsRaw shifted right by one, dropping its lowest bit; for example 5 becomes 2.
     */
    private val flags: Int

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FunctionReferenceAdapter) return false
        return isTopLevel == other.isTopLevel &&
                arity == other.arity &&
                flags == other.flags &&
                receiver == other.receiver &&
                owner == other.owner &&
                name == other.name &&
                signature == other.signature
    }


    override fun hashCode(): Int {
        // A null receiver contributes 0. Each later field is folded in by multiplying by 31, and
        // the boolean uses 1231/1237 as Boolean.hashCode does.
        val objRecv = receiver?.hashCode() ?: 0
        val clsHash = owner.hashCode()
        var result = objRecv
        result = 31 * result + clsHash
        result = 31 * result + name.hashCode()
        result = 31 * result + signature.hashCode()
        result = 31 * result + if (isTopLevel) 1231 else 1237
        result = 31 * result + arity
        result = 31 * result + flags
        return result
    }


    init {
        this.isTopLevel = false
        this.flags = flagsRaw shr 1
    }


    override fun invoke(p1: Any?, p2: Any?): Any? {
        when(kind) {
            0 ->{
                // Both casts throw ClassCastException if p1 or receiver is not of the type
                // expected for this kind.
                val traffic = p1 as RequestTraffic
                val tracker = receiver as NetworkTrafficTracker
                // Counters are keyed by the URL without its query string.
                NetworkTrafficTracker.increment(
                    tracker.counters,
                    traffic.url.substringBefore("?") + ".upload",
                    traffic.uploadBytes
                )
                val counters = tracker.counters
                val url = traffic.url
                NetworkTrafficTracker.increment(
                    counters,
                    url.substringBefore("?") + ".download",
                    traffic.downloadBytes
                )
                // Exactly one of the two counters is incremented per request; "/api/items?page=2"
                // with failed false adds 1 to "/api/items.success".
                if (traffic.failed) {
                    NetworkTrafficTracker.increment(counters, url.substringBefore("?") + ".failure", 1L)
                } else {
                    NetworkTrafficTracker.increment(counters, url.substringBefore("?") + ".success", 1L)
                }
                return Unit
            }
            1 ->{
                val header = p1 as ResponseHeader
                val cache = receiver as ResponseHeaderCache
                // An existing header under the same key is replaced by its merge with the new one;
                // otherwise the new header is stored as is.
                val existing = cache.headers[header.key]
                val headers = cache.headers
                if (existing != null) {
                    headers.put(header.key, existing.merge(header))
                } else {
                    headers.put(header.key, header)
                }
                return Unit
            }
            else -> {
                val duration = (p1 as Number).toFloat()
                val collector = receiver as FrameStatsCollector
                // Zero durations are dropped and never enter the sample list.
                if (duration != 0f) {
                    val durations = collector.frameDurations
                    // With 299 samples the value is appended; once 300 are held, a random index
                    // from 0 to 299 is overwritten and the size stays 300.
                    if (durations.size < 300) {
                        durations.add(duration)
                    } else {
                        // Buffer is full: overwrite a random earlier sample.
                        durations[Random.nextInt(durations.size)] = duration
                    }
                }
                return Unit
            }
        }
    }

    override fun toString(): String {
        return Reflection.renderLambdaToString(this)
    }
}
