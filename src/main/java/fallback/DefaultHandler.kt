package fallback

/** A store's handler of a corrupt file when none is given: kind 1 lets the corruption's error through. */
class DefaultHandler(val kind: Int)
