package app.image

/** One image operation, run on its executor. */
fun interface ImageTask {
    fun execute()
}
