package com.lansano.otpublishers.headless.UI.TVUI.adapter

import org.json.JSONObject

/**
 * A row of the legacy TV screens as a posted selection (DispatchTask kind 3) reaches it: [e] the
 * screen that shows the row's data and keeps the selected position.
 */
class j_2(@JvmField val e: Screen) {
    /** The screen of the row: J shows a row's data, k0 is its list's selection, o0 the selected position. */
    abstract class Screen {
        @JvmField
        var k0 = Selection()
        @JvmField
        var o0 = 0

        abstract fun J(data: JSONObject)
    }

    /** The selected position of a list. */
    class Selection {
        @JvmField
        var h = 0
    }
}
