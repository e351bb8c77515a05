package collection

/** The items of an ItemRegistry, by key. */
class ItemMap : LinkedHashMap<Any?, Any?>()
