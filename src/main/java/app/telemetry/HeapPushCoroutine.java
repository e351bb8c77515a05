package app.telemetry;

import java.util.LinkedHashMap;
import java.util.Map;

import app.consent2.ConfigWrapper;
import app.core.AnalyticsEvent;
import app.heap.HeapConfig;
import app.logging.Logger2;

public final class HeapPushCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final HeapConfig config;
    public final AnalyticsEvent event;
    public final ConfigWrapper store;

    public HeapPushCoroutine(ConfigWrapper configWrapper, AnalyticsEvent analyticsEvent, HeapConfig heapConfig, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.store = configWrapper;
        this.event = analyticsEvent;
        this.config = heapConfig;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new HeapPushCoroutine(this.store, this.event, this.config, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body directly and always returns unit, whatever invokeSuspend returns.
        HeapPushCoroutine heapPushCoroutine = (HeapPushCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        heapPushCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        ((Logger2) this.store.logger).log("Pushing screen view event: [ " + this.event + " ] through Heap");
        // The event must be a screen view (BatchUploadTask); any other AnalyticsEvent fails this cast.
        String str = ((BatchUploadTask) this.event).screenName;
        long j = this.event.timestamp;
        app.customvar.CustomVar[] customVarPropertyArr = ((BatchUploadTask) this.event).customVars;
        // Null properties skip map building entirely.
        if (customVarPropertyArr != null) {
            int capacity = kotlin.collections.MapsKt.mapCapacity(customVarPropertyArr.length);
            // The capacity never drops below 16.
            int i = capacity < 16 ? 16 : capacity;
            Map linkedHashMap = new LinkedHashMap<>(i);
            for (app.customvar.CustomVar customVarProperty : customVarPropertyArr) {
                // A repeated property name keeps only its last value.
                linkedHashMap.put(customVarProperty.name, customVarProperty.value);
            }
        }
        this.config.getClass();
        return kotlin.Unit.INSTANCE;
    }
}
