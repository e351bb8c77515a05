package U2

/**
 * Stand-in for androidx DataStore's internal actor (obfuscated in the app's build): [d_3] is its queue of
 * pending updates, a kotlinx Channel, which the store's scope closes when it is cancelled.
 */
class n_2(@JvmField val d_3: Any?)
