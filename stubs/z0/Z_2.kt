package z0

import kotlinx.coroutines.CompletableDeferred

/** Stand-in for androidx DataStore's internal update message (obfuscated): [b] answers the update's caller. */
class Z_2(@JvmField val b: CompletableDeferred<Any?>)
