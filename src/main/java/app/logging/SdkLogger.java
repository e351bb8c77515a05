package app.logging;

/**
 * The security SDK's logger: its level is the android.util.Log priority that the app sets through the
 * plugin's setLogLevel (4 info, 5 warn, 6 error, 15 nothing); lines below it are dropped, the rest go to
 * {@link Logger2#sink}.
 */
public final class SdkLogger {
    public static final SdkLogger instance = new SdkLogger();

    public volatile int level = 6;

    public final void log(int priority, String tag, String message, Throwable... errors) {
        if (priority >= level) {
            Logger2.sink.log(priority, tag, message, errors);
        }
    }

    public static void error(String tag, String message, Throwable... errors) {
        instance.log(6, tag, message, errors);
    }
}
