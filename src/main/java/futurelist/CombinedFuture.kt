package futurelist

import java.util.concurrent.Future

/** The futures whose results are wanted together. */
class CombinedFuture(@JvmField val futures: List<Future<*>>)
