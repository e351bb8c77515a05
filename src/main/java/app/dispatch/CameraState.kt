package app.dispatch

/** A camera's open state. */
enum class CameraState { INITIALIZED, OPENING, OPENED, REOPENING, CLOSING, RELEASED }
