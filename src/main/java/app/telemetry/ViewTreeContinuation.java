/*
 * Continuation for ViewTreeProcessor.process, with slots for a root ViewGroup, a ScrollSnapshot
 * and a processor. invokeSuspend saves the resumed value and sets the sign bit of state to flag
 * the resumption. It then calls process again with null and itself.
 */
package app.telemetry;

import android.view.ViewGroup;

import org.json.JSONException;

public final class ViewTreeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int state;
    public final ViewTreeProcessor owner;
    public ViewGroup root;
    public ScrollSnapshot snapshotResult;
    public ViewTreeProcessor ownerNode;

    public ViewTreeContinuation(ViewTreeProcessor viewTreeProcessor, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = viewTreeProcessor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.process(null, this);
    }
}
