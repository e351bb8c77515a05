package com.dortatix.android.optistream

/** An analytics event of the config SDK; [a] is its type, which tells whether it must be sent at once. */
class OptistreamEvent(@JvmField val name: String, private val type: Type) {
    class Type(private val urgent: Boolean) {
        fun a(): Boolean = urgent
    }

    fun a(): Type = type
}
