/*
 * Immutable holder pairing a MotionEvent with an action code and a count.
 */
package app.auth;

import android.view.MotionEvent;

public final class TouchEventInfo {
    public final int action;
    public final MotionEvent event;
    public final int count;

    public TouchEventInfo(MotionEvent event, int action, int count) {
        this.event = event;
        this.count = count;
        this.action = action;
    }
}
