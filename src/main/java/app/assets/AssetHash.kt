package app.assets

/** An asset of the app (an image, a font) by its path, and the hash of its content once known. */
data class AssetHash(val id: String, val hash: String?)
