package app.customvar

import app.coroutine.Callback2
import app.telemetry.ScrollUpdate

/**
 * [StartTask] whose variant is chosen by [mode]: mode 1 passes 255 to the base class, any other
 * mode passes 512.
 */
internal class ConfigurableCache(private val mode: Int) :
    StartTask(if (mode == 1) 255 else 512) {

    /**
     * Mode 1 selects 14 and 8. Every other mode, including 0, selects 13 and 7.
     */
    override val primary: Callback2 =
        if (mode == 1) Callback2(this, 14) else Callback2(this, 13)

    override val secondary: ScrollUpdate =
        if (mode == 1) ScrollUpdate(this, 8) else ScrollUpdate(this, 7)
}
