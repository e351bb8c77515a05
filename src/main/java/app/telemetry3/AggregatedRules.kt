/*
 * Holds the switches for what gets collected, plus the body and header rule lists, and picks out
 * custom headers by their enabled flag and kind.
 */
package app.telemetry3

import app.rules.CustomHeader

data class AggregatedRules(
    val shouldCollectQueryParams: Boolean,
    val shouldCollectResponseBody: Boolean,
    val shouldCollectRequestBody: Boolean,
    val shouldCollectStandardHeaders: Boolean,
    val bodyAttributes: List<GenericParam>,
    val customHeaders: List<CustomHeader>,
    val matchingBodyContents: List<GenericParam>
) {
    fun filterHeaders(enabled: Boolean, type: HeaderType): ArrayList<CustomHeader> {
        // A header passes when its enabled flag equals the argument and its kind is either the
        // both-directions value or the given type's value, so both-directions headers show up for
        // every type; the result is a new list.
        return customHeaders.filterTo(ArrayList()) { it.enabled == enabled && (it.kind == HeaderType.REQUEST_RESPONSE.value() || it.kind == type.value()) }
    }

}
