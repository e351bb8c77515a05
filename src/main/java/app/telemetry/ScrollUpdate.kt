package app.telemetry

import app.customvar.StartTask
import app.logging.Logger2

/**
 * One function object whose behaviour [kind] picks. Kind 0 hands a RecyclerView's scroll to the debounce. Kinds 7 and 8 warn that a custom variable's
 * name or value was longer than the limit of [target].
 */
class ScrollUpdate(val target: Any?, val kind: Int) : (Int) -> Unit {
    override fun invoke(length: Int) {
        // Kind 0: a RecyclerView tracker ([target]) scrolled; the change goes through the scroll debounce.
        if (kind == 0) {
            BannerCallback(target, 0).invoke(null)
            return
        }
        val max = (target as StartTask).max
        when (kind) {
            7 -> logger.warn("Custom Variable name is too long: the current input has a length of $length while the limit is $max. Custom Variable is sent but the name truncated")
            8 -> logger.warn("Custom Variable value is too long: the current input has a length of $length while the limit is $max. Custom Variable is sent but the value truncated")
        }
    }

    companion object {
        val logger = Logger2("CustomVar")
    }
}
