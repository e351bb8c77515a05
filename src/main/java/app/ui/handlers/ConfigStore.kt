package app.ui.handlers

import com.google.android.material.textfield.TextInputLayout

/** A text field's end icon, which AccessibilityDispatcher kind 0 labels by the field's edit text. */
class ConfigStore(val layout: TextInputLayout)
