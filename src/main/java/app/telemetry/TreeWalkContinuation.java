/*
 * Continuation for TreeWalker.walk, with a slot for a walker. invokeSuspend stores the resumed
 * value, sets the sign bit of state to mark the resumption and calls walk again with itself.
 */
package app.telemetry;

public final class TreeWalkContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int state;
    public final TreeWalker owner;
    public Object result;
    public TreeWalker walker;

    public TreeWalkContinuation(TreeWalker treeWalker, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = treeWalker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.walk(this);
    }
}
