package app.auth;

/** What the hidden web page captures: the BMP token or the CPR credentials. */
public enum CaptureMode {
    BMP,
    CPR;

    public static int seed;
    public static int flowGuard;
}
