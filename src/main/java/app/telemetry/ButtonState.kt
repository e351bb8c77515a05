package app.telemetry

/** A dialog's button ([DialogState]): its text and its action. */
typealias ButtonState = ButtonConfig
