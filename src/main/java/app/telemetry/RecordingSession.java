package app.telemetry;

import org.json.JSONException;

/**
 * capture and emit take the continuation objects used across this package.
 */
public interface RecordingSession {
    Object capture(kotlin.coroutines.jvm.internal.ContinuationImpl continuation);

    SessionConfig getConfig();

    int getState();

    Object emit(kotlin.coroutines.Continuation continuation) throws JSONException;

    void release();

    void start();
}
