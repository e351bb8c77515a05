package downloader

/** A row of the download task table. */
class DownloadTask {
    @JvmField var id = 0
    @JvmField var taskId = ""
    @JvmField var status = TaskStatus.UNDEFINED
    @JvmField var progress = 0
    @JvmField var url = ""
    @JvmField var filename: String? = null
    @JvmField var savedDir = ""
    @JvmField var headers = ""
    @JvmField var mimeType: String? = null
    @JvmField var resumable = false
    @JvmField var showNotification = false
    @JvmField var openFileFromNotification = false
    @JvmField var timeCreated = 0L
    @JvmField var saveInPublicStorage = false
    @JvmField var allowCellular = false

    override fun toString() = "DownloadTask(taskId=$taskId, status=$status, progress=$progress, url=$url, file=$savedDir/$filename)"
}
