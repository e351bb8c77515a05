package app.telemetry

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import app.ui.handlers.OnClickDispatcher
import it.dorrelix.betting.R

/** The overlay's snapshot dialog: a window over the app's screens that shows a [DialogState]. */
class UiConstants(private val context: Context, private val windowManager: WindowManager) : DialogStateHandler {
    val view: View = LayoutInflater.from(context).inflate(R.layout.solraren_overlay_dialog, null)

    @Volatile
    var showing = false

    fun show() {
        if (showing) return
        windowManager.addView(view, OverlayLayoutManager.windowParams(Gravity.CENTER, WindowManager.LayoutParams.MATCH_PARENT))
        showing = true
    }

    /** The dialog controller's state function (BannerCallback kind 6) hands each state here. */
    override fun handle(state: DialogState) = render(state)

    fun render(state: DialogState) {
        view.findViewById<TextView>(R.id.overlay_dialog_title).text = state.titleText?.let { context.getString(it.stringRes) }
        view.findViewById<TextView>(R.id.overlay_dialog_summary).text =
            (state.summaryText as? StringResource)?.let { context.getString(it.stringRes) }
        view.findViewById<ProgressBar>(R.id.overlay_dialog_progress).apply {
            visibility = if (state.progressType != null) View.VISIBLE else View.GONE
            progress = state.progressType?.progress ?: 0
        }
        bind(view.findViewById(R.id.overlay_dialog_primary), state.primaryButton)
        bind(view.findViewById(R.id.overlay_dialog_secondary), state.secondaryButton)
    }

    private fun bind(button: Button, config: ButtonConfig?) {
        button.visibility = if (config != null) View.VISIBLE else View.GONE
        if (config == null) return
        button.setText(config.stringRes)
        button.setOnClickListener(OnClickDispatcher(config, 3))
    }

    fun dismiss() {
        if (!showing) return
        windowManager.removeView(view)
        showing = false
    }
}
