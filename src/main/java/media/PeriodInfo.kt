package media

/** Facts of the playing period, looked up by uid. */
class PeriodInfo {
    @JvmField
    var currentUid: Any? = null
}
