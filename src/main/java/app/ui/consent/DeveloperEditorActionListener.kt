package app.ui.consent

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.solraren.android.analytics.internal.features.clientmode.ui.developer.DeveloperActivationActivity

/**
 * Hands the text of the field to the activity when the IME "Go" action is pressed.
 */
class DeveloperEditorActionListener(
    val activity: DeveloperActivationActivity
) : TextView.OnEditorActionListener {

    /**
     * Returns true only for Go, which consumes it; any other action returns false, so the IME
     * keeps its default handling.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean =
        when (actionId) {
            EditorInfo.IME_ACTION_GO -> {
                activity.G(v.text.toString())
                true
            }
            else -> false
        }
}
