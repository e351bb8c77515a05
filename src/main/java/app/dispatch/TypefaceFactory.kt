package app.dispatch

import android.content.Context
import android.graphics.Typeface
import app.emoji.FontLoader

/** Makes a typeface from fetched font files ([impl]: from the first font's file). */
abstract class TypefaceFactory {
    abstract fun createTypeface(context: Context, fonts: Array<FontLoader.FontInfo>, style: Int): Typeface?

    companion object {
        @JvmField
        val impl: TypefaceFactory = object : TypefaceFactory() {
            override fun createTypeface(context: Context, fonts: Array<FontLoader.FontInfo>, style: Int): Typeface? =
                fonts.firstOrNull()?.uri?.path?.let { Typeface.createFromFile(it) }
        }
    }
}
