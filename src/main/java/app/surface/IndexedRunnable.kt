package app.surface

import app.registration.RegistrationData

/** Kind 11 registers with the config SDK: the registration ([target]) is kept in its store. */
class IndexedRunnable(private val target: Any?, private val kind: Int) : Runnable {
    override fun run() {
        val data = target as RegistrationData
        data.store?.registrations?.add(data)
    }
}
