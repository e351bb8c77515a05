package app.telemetry;

import android.view.View;
import android.view.ViewGroup;

/**
 * Decides, for a given view and ViewGroup, whether to accept the view.
 */
public interface ViewFilter {
    boolean accept(View view, ViewGroup viewGroup);
}
