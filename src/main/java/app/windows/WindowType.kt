package app.windows

/** The kinds of window the replay records; UNKNOWN windows are left out. */
enum class WindowType {
    UNKNOWN,
    PHONE_WINDOW,
    POPUP_WINDOW,
    TOOLTIP,
    TOAST,
}
