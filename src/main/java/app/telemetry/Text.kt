package app.telemetry

import android.text.SpannableString

/** Text content held as a [SpannableString]. */
data class Text(val charSequence: SpannableString) : Summary()
