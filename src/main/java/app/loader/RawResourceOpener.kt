package app.loader

import android.content.res.Resources
import java.io.IOException

/** Opens a resource by id as data of one type (a stream, a file descriptor, a drawable) for the image loaders. */
interface RawResourceOpener<T> {
    fun openResourceStream(resourceId: Int, theme: Resources.Theme?, resources: Resources): T

    @Throws(IOException::class)
    fun closeResource(data: T)

    fun getDataClass(): Class<T>
}
