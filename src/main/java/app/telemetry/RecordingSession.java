package app.telemetry;

import org.json.JSONException;

/**
 * capture and emit take the continuation objects used across this package.
 */
public interface RecordingSession {
    Object capture(t8.c_2 continuation);

    SessionConfig getConfig();

    int getState();

    Object emit(r8.c_2 continuation) throws JSONException;

    void release();

    void start();
}
