package app.analytics

import app.logging.Logger2

/** The logger of the custom variables sent with a screen name. */
object DensityUtil {
    @JvmField
    val logger = Logger2("Solraren")
}
