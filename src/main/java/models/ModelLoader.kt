package models

import java.io.InputStream

/** Opens a model (an asset path) as a stream. */
interface ModelLoader {
    fun open(model: String): InputStream?
}
