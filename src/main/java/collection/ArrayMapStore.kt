package collection

import androidx.collection.SimpleArrayMap

/** An array map of records by key, read and removed by index too. */
class ArrayMapStore<K, V>(capacity: Int) : SimpleArrayMap<K, V>(capacity)
