package listeners

import android.content.DialogInterface
import app.telemetry.WidgetDialog

/** Runs the widget dialog's dismiss callback when the dialog is dismissed. */
class DismissHandler(private val widgetDialog: WidgetDialog) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        widgetDialog.onDismiss.run()
    }
}
