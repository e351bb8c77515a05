package app.gallery

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/** Saves a file to the device's picture gallery, into the app's album or not. */
class AlbumPicker(private val context: Context, private val path: String, private val albumName: String?) {
    /** Copies the file into the gallery; true when it was saved. */
    fun pick(toAlbum: Boolean): Boolean? {
        val file = File(path)
        if (!file.isFile) return false
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            if (toAlbum && albumName != null) put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/$albumName")
        }
        val uri = context.contentResolver.insert(contentUri, values) ?: return false
        context.contentResolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } } ?: return false
        return true
    }

    companion object {
        /** Where saved pictures go. */
        @JvmField
        val contentUri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

        @JvmField
        val defaultUri: Uri = contentUri
    }
}
