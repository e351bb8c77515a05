/*
 * Runnable dispatching on _type: type 1 stops the owner's session when autoStop is set, and every
 * other value calls refresh.
 */
package app.telemetry

class OwnerTaskRunnable(
    val owner: SessionReplayRecorder,
    val _type: Int
) : Runnable {
    override fun run() {
        when (_type) {
            0 -> {
                owner.refresh()
            }
            1 -> {
                if (owner.autoStop) {
                    val session = owner.session
                    // Skips a session that is already stopping, so stop(true) is not issued twice.
                    if (session.isRunning() && !session.isStopping()) {
                        session.stop(true)
                    }
                }
            }
            2 -> {
                owner.refresh()
            }
            else -> {
                owner.refresh()
            }
        }
    }
}
