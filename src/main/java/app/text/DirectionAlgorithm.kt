package app.text

/** How the direction of a text is found; DelegatingCallback.isRtlText takes the first strong character. */
interface DirectionAlgorithm
