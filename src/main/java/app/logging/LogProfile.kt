package app.logging

/** Who the SDK logs for: the app's developers (public), the client-mode user (in-app), or the SDK's own debugging. */
enum class LogProfile {
    PUBLIC,
    CS_IN_APP,
    DEBUG,
}
