package app.selvovio

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import seek.SeekPoints

class SeekMapTest {
    private fun SeekPoints.pairs() = listOf(first.timeUs, first.position, second.timeUs, second.position)

    @Test
    fun tableBracketsTheRequestedTime() {
        val map = TableSelvoVio(longArrayOf(0, 1000, 2000), longArrayOf(100, 200, 300), 3000, 100, 400, 10)
        assertEquals(listOf(1000L, 200L, 2000L, 300L), map.getSeekPoints(1500).pairs())
        assertEquals(listOf(2000L, 300L, 2000L, 300L), map.getSeekPoints(2000).pairs())
        assertEquals(listOf(2000L, 300L, 2000L, 300L), map.getSeekPoints(9000).pairs())
        assertEquals(1000L, map.getTimeUs(250))
        assertEquals(0L, map.getTimeUs(50))
    }

    @Test
    fun xingTableInterpolatesBothWays() {
        val table = LongArray(100) { it * 256L / 100 }
        val map = XingSelvoVio(1000, 10, 100_000_000, 417, 100_000, table)
        assertEquals(101_000L, map.dataEnd)
        assertEquals(listOf(25_000_000L, 26_000L, 25_000_000L, 26_000L), map.getSeekPoints(25_000_000).pairs())
        assertEquals(25_000_000L, map.getTimeUs(26_000))
        assertEquals(0L, map.getTimeUs(1005))

        val unknown = XingSelvoVio(1000, 10, 100_000_000, 417, -1, null)
        assertFalse(unknown.isSeekable)
        assertEquals(-1L, unknown.dataEnd)
        assertEquals(listOf(0L, 1010L, 0L, 1010L), unknown.getSeekPoints(5_000_000).pairs())
    }
}
