package app.camera

import app.concurrent.PendingResult

/** A session configuration being applied, and the [future] of its application. */
class SessionConfigState(@JvmField val future: PendingResult)
