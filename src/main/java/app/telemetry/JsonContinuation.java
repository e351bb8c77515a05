package app.telemetry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Resumption state for JsonPayloadBuilder.build; value is the builder that gets re-entered.
 */
public final class JsonContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public JSONObject json;
    public String text;
    public JsonPayloadBuilder source;
    public Object result;
    public final JsonPayloadBuilder value;
    public int label;

    public JsonContinuation(JsonPayloadBuilder jsonPayloadBuilder, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.value = jsonPayloadBuilder;
    }

    /**
     * Sets label's top bit to flag a resumption; a JSONException from build propagates.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.value.build(this);
    }
}
