package app.telemetry;

import android.graphics.Point;

import org.json.JSONException;

/**
 * Resumption state for ScrollCapture.scrollAndMeasure; x and y start at 0.
 */
public final class PointContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ScrollRepository config;
    public Point point;
    public ScrollContainerBase model;
    public String key;
    public Object result;
    public final ScrollRepository state;
    public int label;
    public int x;
    public int y;

    public PointContinuation(ScrollRepository scrollCapture, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.state = scrollCapture;
    }

    /**
     * Flags a resumption with label's top bit; a JSONException from scrollAndMeasure propagates.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.state.scrollAndMeasure(null, null, null, 0, 0, this);
    }
}
