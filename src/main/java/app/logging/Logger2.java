package app.logging;

import android.util.Log;

/**
 * The SDK's logger. An instance logs under its tag; the static forms take the tag at each call.
 * Both pass through {@link #sink}, which drops what is below {@link #level}.
 */
public final class Logger2 {

    /** Writes one log line: an android.util.Log priority, a tag, a message and optional errors. */
    public interface Sink {
        void log(int priority, String tag, String message, Throwable... errors);
    }

    /** Lowest level written; set from the developer settings (log level, client mode). */
    public static volatile LogLevel level = LogLevel.INFO;

    /** Where log lines are also written, while the developer settings ask for it. */
    public static volatile ProcessingOptions writer;

    public static final Sink sink = (priority, tag, message, errors) -> {
        if (priority < level.priority) {
            return;
        }
        StringBuilder text = new StringBuilder(String.valueOf(message));
        if (errors != null) {
            for (Throwable error : errors) {
                if (error != null) {
                    text.append('\n').append(Log.getStackTraceString(error));
                }
            }
        }
        Log.println(priority, tag == null ? "Solraren" : tag, text.toString());
        ProcessingOptions file = writer;
        if (file != null) {
            file.write(priority, tag == null ? "Solraren" : tag, text.toString());
        }
    };

    public static final Sink delegate = sink;

    public final String tag;

    public Logger2(String tag) {
        this.tag = tag;
    }

    // instance form

    public void v(String message, Throwable error) {
        sink.log(Log.VERBOSE, tag, message, error);
    }

    public void log(String message) {
        sink.log(Log.DEBUG, tag, message);
    }

    public void debug(String message) {
        sink.log(Log.DEBUG, tag, message);
    }

    public void d(String message, Throwable error) {
        sink.log(Log.DEBUG, tag, message, error);
    }

    public void i(String message) {
        sink.log(Log.INFO, tag, message);
    }

    public void info(String message) {
        sink.log(Log.INFO, tag, message);
    }

    public void warn(String message) {
        sink.log(Log.WARN, tag, message);
    }

    public void warning(String message) {
        sink.log(Log.WARN, tag, message);
    }

    public void e(String message) {
        sink.log(Log.ERROR, tag, message);
    }

    public void error(String message) {
        sink.log(Log.ERROR, tag, message);
    }

    public void error(String message, Throwable error) {
        sink.log(Log.ERROR, tag, message, error);
    }

    public void reportException(String message, Throwable error) {
        sink.log(Log.ERROR, tag, message, error);
    }

    // static form

    public static void log(String tag, String message) {
        sink.log(Log.INFO, tag, message);
    }

    public static void d(String tag, String message) {
        sink.log(Log.DEBUG, tag, message);
    }

    public static void warn(String tag, String message, Throwable... errors) {
        sink.log(Log.WARN, tag, message, errors);
    }

    public static void error(String tag, String message, Throwable... errors) {
        sink.log(Log.ERROR, tag, message, errors);
    }

    public static void c(String tag, String message, Throwable... errors) {
        sink.log(Log.ERROR, tag, message, errors);
    }

    public static void e(String tag, String message, Throwable... errors) {
        sink.log(Log.ERROR, tag, message, errors);
    }
}
