package camera

/** A camera that can't be opened or listed. */
class CameraUnavailableException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
