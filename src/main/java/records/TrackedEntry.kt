package records

/** An entry registered under its first id. */
class TrackedEntry(val ids: List<Any>)
