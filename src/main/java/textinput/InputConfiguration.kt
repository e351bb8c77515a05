package textinput

import settings.AutofillSettings

/** A text input client's configuration: its autofill settings. */
class InputConfiguration(@JvmField val autofill: AutofillSettings? = null)
