package app.telemetry;

import android.util.SparseIntArray;

/**
 * The fields start at 0; sparseValues maps int keys to int values without boxing.
 */
public final class ProgressCounter {
    public float lastX;
    public float lastY;
    public final SparseIntArray sparseValues = new SparseIntArray();
}
