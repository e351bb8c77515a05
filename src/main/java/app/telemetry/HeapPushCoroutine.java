package app.telemetry;

import java.util.LinkedHashMap;
import java.util.Map;

import app.consent2.ConfigWrapper;
import app.core.AnalyticsEvent;
import app.heap.HeapConfig;
import app.logging.Logger2;

public final class HeapPushCoroutine extends t8.i_2 implements A8.p {
    public final HeapConfig config;
    public final AnalyticsEvent event;
    public final ConfigWrapper store;

    public HeapPushCoroutine(ConfigWrapper configWrapper, AnalyticsEvent analyticsEvent, HeapConfig heapConfig, r8.c_2 continuation) {
        super(2, continuation);
        this.store = configWrapper;
        this.event = analyticsEvent;
        this.config = heapConfig;
    }

    @Override
    public final r8.c_2 create(Object obj, r8.c_2 continuation) {
        return new HeapPushCoroutine(this.store, this.event, this.config, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body directly and always returns unit, whatever invokeSuspend returns.
        HeapPushCoroutine heapPushCoroutine = (HeapPushCoroutine) create((L8.z_2) obj, (r8.c_2) obj2);
        m8.x_2 unit = m8.x_2.a;
        heapPushCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        s8.a_2 coroutineSingletons = s8.a_2.COROUTINE_SUSPENDED;
        com.bumptech.glide.d_2.H(obj);
        ((Logger2) this.store.logger).log("Pushing screen view event: [ " + this.event + " ] through Heap");
        // The event must be a ScreenViewEvent; any other AnalyticsEvent fails this cast.
        String str = ((ScreenViewEvent) this.event).screenName;
        long j = this.event.timestamp;
        app.customvar.CustomVar[] customVarPropertyArr = ((ScreenViewEvent) this.event).properties;
        // Null properties skip map building entirely.
        if (customVarPropertyArr != null) {
            int capacity = n8.w_2.Q(customVarPropertyArr.length);
            // The capacity never drops below 16.
            int i = capacity < 16 ? 16 : capacity;
            Map linkedHashMap = new LinkedHashMap<>(i);
            for (app.customvar.CustomVar customVarProperty : customVarPropertyArr) {
                // A repeated property name keeps only its last value.
                linkedHashMap.put(customVarProperty.name, customVarProperty.value);
            }
        }
        this.config.getClass();
        return m8.x_2.a;
    }
}
