package app.telemetry;

import android.view.MotionEvent;

/**
 * Single-method callback that receives each MotionEvent passed to it.
 */
public interface TouchListener {
    void onTouch(MotionEvent motionEvent);
}
