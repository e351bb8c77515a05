/*
 * Continuation for ConfigStore.save. invokeSuspend stores the value the coroutine resumed with,
 * sets the sign bit of state as Kotlin's marker for a resumed call, and then calls save again with
 * this continuation.
 */
package app.telemetry;

import org.json.JSONException;

public final class ConfigSaveContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public final ConfigStore owner;
    public int state;

    public ConfigStore store;

    public ConfigSaveContinuation(ConfigStore configStore, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = configStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.save(this);
    }
}
