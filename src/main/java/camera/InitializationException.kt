package camera

/** The camera repository could not be set up. */
class InitializationException(cause: Throwable?) : Exception(cause)
