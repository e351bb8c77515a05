/*
 * Lookup tables that turn enum ordinals into compact case numbers: 1 to 3 for CompletionResult and
 * 1 to 2 for CaptureMode. Any slot that is not assigned stays 0, so a switch on that slot falls to
 * its default branch.
 */
package app.sdk.session;

import app.auth.CaptureMode;
import app.auth.CompletionResult;

// Ordinal lookup tables for the switches in WebViewServiceListener.
public abstract class EnumSwitchMaps {
    public static final int[] $SwitchMap$app$auth$CompletionResult;
    public static final int[] $SwitchMap$app$auth$CaptureMode;

    static {
        // Assigning these static fields initializes both enum classes before their values() arrays
        // are read.
        CompletionResult.seed = 5714;
        CaptureMode.seed = 5934;
        $SwitchMap$app$auth$CompletionResult = new int[CompletionResult.values().length];
        // If a constant is absent at run time, its NoSuchFieldError is swallowed. That slot stays
        // 0 and the remaining entries are still filled.
        try {
            $SwitchMap$app$auth$CompletionResult[CompletionResult.COMPLETE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$auth$CompletionResult[CompletionResult.ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$auth$CompletionResult[CompletionResult.TIMEOUT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$auth$CaptureMode = new int[CaptureMode.values().length];
        try {
            $SwitchMap$app$auth$CaptureMode[CaptureMode.BMP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$auth$CaptureMode[CaptureMode.CPR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
