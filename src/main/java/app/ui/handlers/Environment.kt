package app.ui.handlers

/** The environment (production or a test one) that a controller or settings screen works in. */
class Environment(val name: String)
