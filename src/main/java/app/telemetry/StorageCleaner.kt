package app.telemetry

import app.consent2.SavedScroll
import app.logging.Logger2

/** Wipes the replay's stored batches (its upload folder) when the user asks to be forgotten. */
class StorageCleaner(val savedScroll: SavedScroll) {
    companion object {
        @JvmField
        val logger = Logger2("StorageCleaner")
    }
}
