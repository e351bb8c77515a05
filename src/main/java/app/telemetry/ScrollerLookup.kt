package app.telemetry

import app.logging.Logger2

/** Where a view's scroll tracker is looked up ([SdkUtils.getViewTagInfo]), and its log. */
object ScrollerLookup {
    @JvmField
    val logger = Logger2("ScrollerLookup")
}
