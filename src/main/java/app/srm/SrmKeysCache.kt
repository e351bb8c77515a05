package app.srm

import app.adapter.FileUtils
import app.logging.Logger2
import java.io.File

/**
 * The session replay's remote-masking keys, kept on disk in [file]; app.telemetry.KeyStorageSync loads them (mode 0,
 * dropping keys older than 30 days) and saves them (mode 1), each under this cache's lock.
 */
class SrmKeysCache(@JvmField val file: File, @JvmField val storage: FileUtils = FileUtils()) {
    @JvmField
    val key: String = file.path

    @JvmField
    val keys = LinkedHashSet<SrmKeysCacheKey>()

    @JvmField
    val logger = Logger2("SrmKeysCache")

    /** Forgets the keys and the stored file (one that can't be read). */
    fun clear() {
        keys.clear()
        file.delete()
    }
}
