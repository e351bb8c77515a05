/*
 * Orders Views by ascending getZ value, so sorting puts the view with the highest Z last.
 */
package app.telemetry;

import android.view.View;

import java.util.Comparator;

public final class ViewZComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return Float.compare(((View) obj).getZ(), ((View) obj2).getZ());
    }
}
