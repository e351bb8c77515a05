package app.camera

/** One step of the camera's work, run on its executor. */
fun interface CameraTask {
    fun execute()
}
