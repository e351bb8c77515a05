package app.store

/** The state of the project configuration's fetch: whether one is running. */
class ConfigStore {
    @Volatile
    var fetching = false
}
