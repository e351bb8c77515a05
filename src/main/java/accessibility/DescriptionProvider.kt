package accessibility

/** An icon of the consent UI (back, close, copy): its colour, spoken label and visibility. */
class DescriptionProvider {
    var color: String? = null
    var voiceOverText: String? = null
    var visibility: Int = 0

    /** The spoken label (the mobile banner's binding, BannerCallback kind 14). */
    fun a(): String? = voiceOverText
}
