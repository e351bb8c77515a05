/*
 * Runnable that pushes a progress fraction into the CircleProgressBar held by a dialog activity.
 * It updates the bar's fields under the bar's own lock and then asks for a redraw, and any
 * exception inside that block is recorded instead of thrown.
 */
package app.sdk.session;

import android.os.Handler;

import com.lormeto.cyfsecurity.CCADialogActivity;
import com.lormeto.cyfsecurity.CircleProgressBar;

import app.auth.ExceptionTraceRecorder;
import app.dialog.DialogOwner;

public final class CircleProgressUpdater implements Runnable {
    public final DialogOwner dialogOwner;
    public final float progress;

    public CircleProgressUpdater(DialogOwner dialogOwner, float f) {
        this.dialogOwner = dialogOwner;
        this.progress = f;
    }

    @Override
    public final void run() {
        // The owner's target must be a CCADialogActivity. Any other type throws ClassCastException
        // here, which is outside the try block and so is not caught.
        CircleProgressBar progressBar = ((CCADialogActivity) this.dialogOwner.target).b;
        float fraction = this.progress;
        synchronized (progressBar) {
            try {
                // Scale the fraction to the bar's range and restart the redraw loop.
                progressBar.b = fraction * progressBar.c;
                progressBar.h = 0;
                // The delayed post is skipped when the bar has no handler, but postInvalidate
                // still runs, so a redraw is requested in both cases.
                Handler handler = progressBar.i;
                if (handler != null) {
                    handler.postDelayed(progressBar.j, 100L);
                }
                progressBar.postInvalidate();
            } catch (Exception e) {
                ExceptionTraceRecorder.logException(e);
            }
        }
    }
}
