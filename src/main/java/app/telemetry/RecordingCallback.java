/*
 * Callback that receives ScrollUpdate changes through onChanged and a stop signal through onStop.
 */
package app.telemetry;

public interface RecordingCallback {
    void onChanged(ScrollUpdate scrollUpdate);

    void onStop();
}
