package app.support

import android.graphics.Typeface

/** A loaded emoji font ([typeface] and [metadata]); as the Flutter view's holder, the wrapped view ([viewWrapper]). */
class StateHolder(@JvmField val typeface: Typeface? = null, @JvmField val metadata: Any? = null) {
    @JvmField
    var viewWrapper: Any? = null
}
