package U2

import D4.B0_2
import app.logging.Logger2

/**
 * The overlay-permission check's parts: its logger (a) and the API level its probe is built for (b), as
 * ElementHandler.canDrawOverlays reads them.
 */
class l_2(val kind: Int) {
    @JvmField
    val a = Logger2("OverlayPermission")

    @JvmField
    val b = B0_2(26)
}
