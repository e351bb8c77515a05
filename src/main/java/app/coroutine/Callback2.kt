package app.coroutine

import app.customvar.StartTask

/** One function object whose behaviour [kind] picks; kinds 13 and 14 cut a text to the limit of [target]. */
class Callback2(val target: Any?, val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        13, 14 -> (value as String).take((target as StartTask).max)
        else -> null
    }
}
