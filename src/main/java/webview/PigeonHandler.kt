package webview

/** The host side of the web view plugin's instance manager API: Dart releases the objects it shared. */
interface PigeonHandler {
    fun removeStrongReference(identifier: Long)

    fun clear()
}
