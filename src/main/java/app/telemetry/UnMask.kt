/*
 * Mask variant that carries only a source string, with data-class equality.
 */
package app.telemetry

data class UnMask(
    val source: String,
) : Mask()
