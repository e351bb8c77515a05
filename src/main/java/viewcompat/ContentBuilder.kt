package viewcompat

import android.net.Uri
import android.os.Bundle

/** Builds a content payload. */
interface ContentBuilder {
    fun build(): ContentPayload

    fun setContentUri(cnUri: Uri?)

    fun setContentFlags(cnFlags: Int)

    fun setExtras(bundle: Bundle?)
}
