package app.auth;

/** The state of the hidden web page of a {@link WebPageLoader}. */
public enum ConnectionState {
    IDLE,
    LOADING,
    LOADED,
    DESTROYED
}
