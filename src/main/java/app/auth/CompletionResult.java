package app.auth;

/** How a capture of the hidden web page ended. */
public enum CompletionResult {
    COMPLETE,
    ERROR,
    TIMEOUT;

    public static int seed;
    public static int marker;
}
