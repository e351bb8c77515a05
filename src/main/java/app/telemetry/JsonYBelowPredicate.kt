package app.telemetry

/**
 * Matches json views whose `y` value is less than [threshold].
 */
class JsonYBelowPredicate(val threshold: Int) : (Any?) -> Any? {
    /**
     * Returns a Boolean typed as Any?, and throws ClassCastException for input that is not a
     * JsonView.
     */
    override fun invoke(arg: Any?): Any? =
        (arg as JsonView).style.getInt("y") < threshold
}
