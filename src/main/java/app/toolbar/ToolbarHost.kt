package app.toolbar

import android.view.Window
import androidx.appcompat.widget.DecorToolbar

/** An action bar drawn by a toolbar: the toolbar and the window callback that hears of its menu. */
class ToolbarHost(val decorToolbar: DecorToolbar, val windowCallback: Window.Callback)
