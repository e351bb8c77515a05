package collect

import android.view.View

/** Gathers views; BannerCallback kind 16 appends each batch to [views]. */
class ViewCollector {
    @JvmField
    val views = ArrayList<View>()
}
