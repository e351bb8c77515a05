package app.consent2

/** The replay's scheduler (merged class; each role adds its constructor and members). */
class SinkPair
