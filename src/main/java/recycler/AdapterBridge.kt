package recycler

/** Forwards list updates to an [adapter] (an ItemObservable). */
class AdapterBridge(@JvmField val adapter: Any?)
