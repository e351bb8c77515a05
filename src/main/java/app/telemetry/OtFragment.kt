package app.telemetry

import androidx.fragment.app.DialogFragment

/** A consent dialog that runs its host's callback when it is shown (DialogShowListener kind 0), else closes. */
open class OtFragment : DialogFragment() {
    var onDismissCallback: (() -> Unit)? = null
}
