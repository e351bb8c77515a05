/*
 * Implements StorageWipeCallback by deleting the owner's saved-scroll path through its file
 * utilities, then logging the wipe at error level.
 */
package app.telemetry

import java.io.File

internal class StorageWipeTask(private val owner: StorageCleaner) : StorageWipeCallback {
  override fun wipeStorage() {
    val savedScroll = owner.savedScroll
    savedScroll.fileUtils.delete(File(savedScroll.path))
    StorageCleaner.logger.e("Wiped storage.")
  }
}
