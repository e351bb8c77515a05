package state

import java.io.Serializable

/** Values saved by key (DispatchTask kind 9). */
class StateStore {
    private val values = HashMap<Int, Serializable>()

    fun put(key: Int, value: Serializable) {
        values[key] = value
    }

    fun get(key: Int): Serializable? = values[key]
}
