package app.consent2

/** The replay's event store (merged class; each role adds its constructor and members). */
class SavedScroll
