/*
 * ToolbarCallback that handles one W0_2 result for a CYFWebViewService. It ignores every result
 * once j0 is set. Otherwise it maps the result and capture mode through EnumSwitchMaps. Each
 * capture mode has one AtomicBoolean, i for BMP and j for CPR, so only the first result for a mode
 * is acted on. COMPLETE stores the delivered data, while ERROR and TIMEOUT call h with the mode.
 * On exception, modes whose flag is still unclaimed get the same h call if k0 or l0 is set.
 */
package app.sdk.session;

import androidx.appcompat.widget.W0_2;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;
import com.lormeto.cyfsecurity.CYFWebViewService;

import java.util.concurrent.atomic.AtomicBoolean;

import app.auth.CaptureMode;
import app.auth.CompletionResult;
import app.auth.ExceptionTraceRecorder;
import app.auth.ToolbarCallback;
import app.dispatch.HashCombiner;
import app.logging.Logger2;

public final class WebViewServiceListener implements ToolbarCallback {
    public static String ERROR_PREFIX = CYFWebViewInitProvider.a("");
    public static String LOG_TAG;
    public static String LOG_MESSAGE;
    public final CYFWebViewService service;

    public WebViewServiceListener(CYFWebViewService cYFWebViewService) {
        this.service = cYFWebViewService;
    }

    @Override
    public final void onToolbarAction(W0_2 w0_2) {
        CYFWebViewService cYFWebViewService = this.service;
        try {
            // When j0 is set, the result is logged at level 3 and the method returns before l()
            // runs.
            if (cYFWebViewService.j0.get()) {
                Logger2.sink.log(3, LOG_TAG, LOG_MESSAGE, new Throwable[0]);
                return;
            }
            // The fields a, b and c are cast to CompletionResult, CaptureMode and String. A wrong
            // type throws here and goes to the catch block.
            CaptureMode captureMode = (CaptureMode) w0_2.b;
            String str = (String) w0_2.c;
            // A result with an unassigned slot maps to 0 and reaches the default branch, which
            // returns without calling l().
            int result = EnumSwitchMaps.$SwitchMap$app$auth$CompletionResult[((CompletionResult) w0_2.a).ordinal()];
            AtomicBoolean atomicBoolean = cYFWebViewService.i;
            AtomicBoolean atomicBoolean2 = cYFWebViewService.j;
            switch (result) {
                case 1:
                    // COMPLETE: store the delivered data for the matching mode.
                    switch (EnumSwitchMaps.$SwitchMap$app$auth$CaptureMode[captureMode.ordinal()]) {
                        case 1:
                            // The flag is claimed before CYFWebViewService.i is evaluated, so a
                            // BMP result that fails the check still blocks later BMP results. If
                            // the claim fails, && skips the check entirely.
                            if (atomicBoolean.compareAndSet(false, true) && CYFWebViewService.i(cYFWebViewService, str)) {
                                cYFWebViewService.k0 = true;
                                cYFWebViewService.e = str;
                                cYFWebViewService.f = (String[]) w0_2.e_2;
                                cYFWebViewService.g = (Integer) w0_2.f;
                                // Boolean.TRUE.equals turns a null g into false.
                                cYFWebViewService.h = Boolean.TRUE.equals((Boolean) w0_2.g);
                                CYFWebViewService.j(cYFWebViewService);
                            }
                            break;
                        case 2:
                            if (atomicBoolean2.compareAndSet(false, true) && CYFWebViewService.i(cYFWebViewService, str)) {
                                cYFWebViewService.l0 = true;
                                cYFWebViewService.d = str;
                                cYFWebViewService.c_3 = (String) w0_2.d;
                                CYFWebViewService.g(cYFWebViewService);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 2:
                    // ERROR: fall back for the matching mode.
                    switch (EnumSwitchMaps.$SwitchMap$app$auth$CaptureMode[captureMode.ordinal()]) {
                        case 1:
                            if (atomicBoolean.compareAndSet(false, true) && CYFWebViewService.i(cYFWebViewService, str)) {
                                cYFWebViewService.k0 = true;
                                CYFWebViewService.h(cYFWebViewService, CaptureMode.BMP);
                            }
                            break;
                        case 2:
                            if (atomicBoolean2.compareAndSet(false, true) && CYFWebViewService.i(cYFWebViewService, str)) {
                                cYFWebViewService.l0 = true;
                                CYFWebViewService.h(cYFWebViewService, CaptureMode.CPR);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 3:
                    // TIMEOUT: fall back only when the service allows it for that mode.
                    if (captureMode == CaptureMode.BMP) {
                        if (atomicBoolean.compareAndSet(false, true) && cYFWebViewService.c()) {
                            CYFWebViewService.h(cYFWebViewService, CaptureMode.BMP);
                        }
                    } else if (captureMode == CaptureMode.CPR && atomicBoolean2.compareAndSet(false, true) && cYFWebViewService.b()) {
                        CYFWebViewService.h(cYFWebViewService, CaptureMode.CPR);
                    }
                    break;
                default:
                    return;
            }
            cYFWebViewService.l();
        } catch (Exception e) {
            Logger2.error(LOG_TAG, HashCombiner.concat(new StringBuilder(), ERROR_PREFIX, e));
            ExceptionTraceRecorder.logException(e);
            // In the catch block, a mode whose flag was already claimed in the try block is not
            // retried. For example, if CYFWebViewService.j throws after k0 was set, flag i is
            // already true, so h is not called for BMP.
            if (cYFWebViewService.i.compareAndSet(false, true) && cYFWebViewService.k0) {
                CYFWebViewService.h(cYFWebViewService, CaptureMode.BMP);
            }
            if (cYFWebViewService.j.compareAndSet(false, true) && cYFWebViewService.l0) {
                CYFWebViewService.h(cYFWebViewService, CaptureMode.CPR);
            }
            // This means l() still runs after an exception, as it does after each handled result.
            cYFWebViewService.l();
        }
    }

    static {
        // LOG_TAG and LOG_MESSAGE are assigned here when the class loads, so they are ready before
        // onToolbarAction can use them.
        CYFWebViewInitProvider.a("");
        CYFWebViewInitProvider.a("");
        LOG_TAG = CYFWebViewInitProvider.a("");
        LOG_MESSAGE = CYFWebViewInitProvider.a("");
        CYFWebViewInitProvider.a("");
        CYFWebViewInitProvider.a("");
        CYFWebViewInitProvider.a("");
    }
}
