package app.telemetry

/** Controls the recording of a session; handed to the view helpers of the controller's kind. */
class SessionController
