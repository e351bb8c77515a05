package windowinfo

/** The kind of a display feature (hinge or fold) and its posture (flat or half opened). */
enum class FeatureValue {
    HINGE,
    FOLD,
    FLAT,
    HALF_OPENED,
}
