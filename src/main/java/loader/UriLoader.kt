package loader

import android.net.Uri

/** Loads one URI at a time; [busy] while a load runs. */
class UriLoader(private val onLoad: (Uri) -> Unit) {
    @JvmField
    var busy = false
    @JvmField
    var loaded: Uri? = null

    fun load(uri: Uri) {
        busy = true
        try {
            onLoad(uri)
            loaded = uri
        } finally {
            busy = false
        }
    }
}
