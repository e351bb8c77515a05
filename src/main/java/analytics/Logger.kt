package analytics

import app.logging.Logger2

/** The analytics SDK's logger for its custom variables (BannerCallback kinds 7 and 8). */
object Logger {
    @JvmField
    val instance = Logger2("CustomVar")
}
