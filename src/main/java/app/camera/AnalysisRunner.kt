package app.camera

/** Runs an image analysis: the image kept while a task is pending ([cachedImage]) is analysed once it may run. */
class AnalysisRunner(private val analyzer: (Any) -> Unit) {
    @JvmField
    val lock = Any()

    @JvmField
    var pendingTask: Any? = null

    @JvmField
    var cachedImage: Any? = null

    fun analyze(image: Any) = analyzer(image)
}
