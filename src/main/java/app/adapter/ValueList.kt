/*
 * Holds a list of Segment values with an optional fallback Segment and orders two such lists.
 * Segments are compared pairwise, with the shorter list padded by a shared default, and the
 * fallbacks decide when every pair matches. Equality and hashing use the same two fields.
 */
package app.adapter

import androidx.camera.core.impl.m0_2

import app.bridge.ChannelHandler

import listing.Lists

class ValueList {
    /**
     * Must hold a List of Segment for compareValues and be non-null for hashCode.
     */
    @JvmField
    var values: Any? = null

    @JvmField
    var fallback: Segment? = null

    companion object {
        @JvmField
        val DEFAULT_VERSION: Segment

        @JvmField
        val DEFAULT_FACTORY: m0_2

        @JvmField
        val DEFAULT_CONVERTER: ChannelHandler

        /**
         * DEFAULT_VERSION is a Segment from the default factory with value "0"; compareValues pads
         * missing entries and missing fallbacks with it.
         */
        init {
            val segment = Segment.FACTORY.create(Segment.DEFAULT) as Segment
            segment.value = "0"
            DEFAULT_VERSION = segment
            DEFAULT_FACTORY = m0_2(11)
            DEFAULT_CONVERTER = ChannelHandler(25)
        }
    }

    /**
     * Compares segment by segment, padding the shorter list with [DEFAULT_VERSION],
     * then compares the fallbacks.
     */
    fun compareValues(other: ValueList, options: CompareOptions): Int {
        // Comparing [1, 2] with [1, 2, 3] reaches index 2, where DEFAULT_VERSION stands in for the
        // missing entry and is compared with 3. The first unequal pair decides.
        val max = Math.max((values as List<*>).size, (other.values as List<*>).size)
        var i = 0
        var otherSegment: Segment
        while (true) {
            otherSegment = DEFAULT_VERSION
            if (i >= max) {
                break
            }
            var segment = Lists.getOrNull(i, values as List<*>) as Segment?
            if (segment == null) {
                segment = otherSegment
            }
            val candidate = Lists.getOrNull(i, other.values as List<*>) as Segment?
            if (candidate != null) {
                otherSegment = candidate
            }
            if (segment != otherSegment) {
                return segment.compareWith(otherSegment, options)
            }
            i++
        }
        // After the loop otherSegment is DEFAULT_VERSION, so a null fallback on either side
        // compares as it.
        val fallback = this.fallback
        val segment = fallback ?: otherSegment
        val otherFallback = other.fallback
        return segment.compareWith(otherFallback ?: otherSegment, options)
    }

    override fun equals(other: Any?): Boolean {
        if (other is ValueList) {
            return other.values == values && other.fallback == fallback
        }
        return super.equals(other)
    }

    /**
     * Combines the same fields that equals uses; values must be non-null.
     */
    override fun hashCode(): Int {
        val hash = values!!.hashCode() * 31
        val fallback = this.fallback
        return hash + (fallback?.hashCode() ?: 0)
    }
}
