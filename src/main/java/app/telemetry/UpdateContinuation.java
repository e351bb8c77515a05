package app.telemetry;

import app.consent2.PdfxHandler;

/**
 * Resumption state for PdfxHandler.initializeAsync.
 */
public final class UpdateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public final PdfxHandler state;
    public PdfxHandler update;
    public OtFragment value;
    public int label;

    public UpdateContinuation(PdfxHandler pdfxHandler, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.state = pdfxHandler;
    }

    /**
     * Sets label's top bit so initializeAsync treats this call as a resumption.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.state.initializeAsync(this);
    }
}
