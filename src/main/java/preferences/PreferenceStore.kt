package preferences

/** A preferences store, over the store that keeps its data ([delegate]). */
class PreferenceStore(val delegate: Any)

/** Hands on what [producer] produces (kind 0: the store's file). */
class ProducerWrapper(private val producer: () -> Any?, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = producer()
}
