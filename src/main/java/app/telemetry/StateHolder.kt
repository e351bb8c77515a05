package app.telemetry

/** The base of the capture's state holders (ScrollStateHolder: the zoom state of a scroll capture). */
abstract class StateHolder
