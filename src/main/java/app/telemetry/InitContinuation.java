package app.telemetry;

import android.view.ViewGroup;

import app.dispatch.RecordingConfig;
import app.consent2.PdfxHandler;
import app.customvar.CustomVar;

/**
 * Resumption state for PdfxHandler.fetchAndSaveSyncData. Object is the handler that gets
 * re-entered, and the other fields start null.
 */
public final class InitContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public PdfxHandler handler;
    public ViewGroup container;
    public String name;
    public String value;
    public CustomVar[] properties;
    public RecordingConfig recordingConfig;
    public SyncData syncData;
    public Object result;
    public int label;
    public final PdfxHandler object;

    public InitContinuation(PdfxHandler pdfxHandler, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        object = pdfxHandler;
    }

    /**
     * Sets label's top bit before re-entry so fetchAndSaveSyncData sees a resumed call.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return object.fetchAndSaveSyncData(null, null, null, null, null, null, this);
    }
}
