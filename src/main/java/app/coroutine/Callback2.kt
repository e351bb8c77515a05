package app.coroutine

import app.customvar.StartTask

/**
 * One function object whose behaviour [kind] picks; kinds 13 and 14 cut a text to the limit of [target];
 * kind 15, called with no argument, makes the value array of a combine over the flows in [target].
 */
class Callback2(val target: Any?, val kind: Int) : (Any?) -> Any?, () -> Any? {
    override fun invoke(): Any? = arrayOfNulls<Any?>((target as Array<*>).size)

    override fun invoke(value: Any?): Any? = when (kind) {
        13, 14 -> (value as String).take((target as StartTask).max)
        else -> null
    }
}
