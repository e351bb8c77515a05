package app.adapter

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ValueListTest {
    private fun version(vararg parts: String, fallback: String? = null) = ValueList().apply {
        values = parts.map { p -> Segment().also { it.value = p } }
        this.fallback = fallback?.let { f -> Segment().also { it.value = f } }
    }

    @Test
    fun segmentsCompareInOrderAndAMissingOneCountsAsZero() {
        val options = CompareOptions()
        assertTrue(version("1", "10").compareValues(version("1", "9"), options) > 0)
        assertTrue(version("1", "2").compareValues(version("1", "3", "0"), options) < 0)
        // Equal but for a trailing zero: the fallbacks decide, a missing one standing as "0".
        assertEquals(0, version("1", "2").compareValues(version("1", "2", "0"), options))
        assertTrue(version("1", "2", fallback = "1").compareValues(version("1", "2", "0"), options) > 0)
    }
}
