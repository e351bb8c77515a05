package app.values

/** The value used when none was given. */
class DefaultValue
