package accessibility

/** An icon of the consent UI (back, close, copy): its colour, spoken label and visibility. */
class DescriptionProvider {
    var color: String? = null
    var voiceOverText: String? = null
    var visibility: Int = 0
}
