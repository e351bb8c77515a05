package app.telemetry

import app.metrics.ResponseHeader
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FunctionReferenceAdapterTest {
    private fun adapter(receiver: Any, kind: Int) =
        FunctionReferenceAdapter(1, receiver, receiver.javaClass, "record", "record(Ljava/lang/Object;)V", 0, kind)

    @Test
    fun trafficIsCountedPerUrlWithoutQuery() {
        val tracker = NetworkTrafficTracker()
        val record = adapter(tracker, 0)
        record(RequestTraffic("/p?q=1", 10, 100, false), null)
        record(RequestTraffic("/p?q=2", 5, 50, true), null)
        assertEquals(mapOf("/p.upload" to 15L, "/p.download" to 150L, "/p.success" to 1L, "/p.failure" to 1L), tracker.counters)
    }

    @Test
    fun headersWithTheSameKeyAreMerged() {
        val cache = ResponseHeaderCache()
        val record = adapter(cache, 1)
        record(ResponseHeader("etag", listOf("a")), null)
        record(ResponseHeader("etag", listOf("b")), null)
        assertEquals(listOf("a", "b"), cache.headers["etag"]!!.values)
    }

    @Test
    fun frameSamplesSkipZeroAndStayAtMost300() {
        val collector = FrameStatsCollector()
        val record = adapter(collector, 2)
        record(0f, null)
        repeat(400) { record(16.5f, null) }
        record(99f, null)
        assertEquals(300, collector.frameDurations.size)
        assertEquals(1, collector.frameDurations.count { it == 99f })
    }
}
