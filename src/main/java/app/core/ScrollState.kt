package app.core

/** A long snapshot's scroll state, kept by its frames (ConfigLoadContinuation, RectContinuation) across a suspension. */
class ScrollState
