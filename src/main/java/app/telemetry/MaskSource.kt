/*
 * Wraps a source string as a Mask whose equality, hash and text form depend on that string alone.
 */
package app.telemetry

import app.dispatch.HashCombiner

class MaskSource(
    val source: String
) : Mask() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MaskSource) return false
        if (source != other.source) return false
        return true
    }

    override fun hashCode(): Int {
        // Matches equals, which compares only source.
        return (source.hashCode())
    }

    override fun toString(): String {
        return (HashCombiner.appendField(StringBuilder("Mask(source="), (source), ')'))
    }
}
