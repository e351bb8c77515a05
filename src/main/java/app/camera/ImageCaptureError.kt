package app.camera

/** A failure of an image capture. */
class ImageCaptureError(message: String, cause: Throwable?) : Exception(message, cause)
