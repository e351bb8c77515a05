package app.customvar

import app.telemetry2.AnalyticsPipeline

/**
 * A custom variable: an index with a name and a value. The name and the value are passed through
 * the sanitizers of [AnalyticsPipeline] when the variable is created.
 */
class CustomVar (
    /**
     * Custom variable index.
     * @return index
     */
    val index: Int,
    name: String,
    value: String
) {
    /**
     * Custom variable name.
     * @return name
     */
    @JvmField
    val name: String = AnalyticsPipeline.nameSanitizer.sanitize(name)

    /**
     * Custom variable value.
     * @return value
     */
    @JvmField
    val value: String = AnalyticsPipeline.valueSanitizer.sanitize(value)

    /**
     * Compares the already sanitized name and value, so variables built from different raw strings
     * can be equal.
     */
    override fun equals(o: Any?): Boolean {
        if (o is CustomVar) {
            return index == o.index && name == o.name && value == o.value
        }
        return false
    }

    override fun hashCode(): Int {
        // Uses the same three fields as equals, so equal variables share a hash.
        var result = index
        result = 31 * result + name.hashCode()
        return 31 * result + value.hashCode()
    }

    override fun toString(): String = "CustomVar(index=$index, name=$name, value=$value)"
}
