package app.encoding

/** Log events sent together in one request. */
class BatchedRequest(@JvmField val events: List<Any?>)
