package app.camera

/** The display's rotation in [degrees]. */
class RotationInfo(@JvmField val degrees: Int)
