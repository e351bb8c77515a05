package app.telemetry

/** Told to wipe the replay's stored data. */
fun interface OnStorageWipe {
    fun wipeStorage()
}

/** The storage wipe under the name the wipe task gives it. */
typealias StorageWipeCallback = OnStorageWipe
