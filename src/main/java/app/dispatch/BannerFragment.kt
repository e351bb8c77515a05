package app.dispatch

/** The receiver of a banner's observed state ([ObserverAdapter] kind 0): it keeps the latest value. */
open class BannerFragment {
    @JvmField
    var state: Any? = null

    open fun update(value: Any?) {
        state = value
    }
}
