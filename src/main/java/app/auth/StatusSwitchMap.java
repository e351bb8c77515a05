/*
 * Maps each CompletionResult ordinal to a dense case number, COMPLETE 1, ERROR 2 and TIMEOUT 3,
 * for switch statements; other slots stay 0.
 */
package app.auth;

public abstract class StatusSwitchMap {
    public static final int[] $SwitchMap$z7$CompletionResult;

    static {
        CompletionResult.marker = 5714;
        $SwitchMap$z7$CompletionResult = new int[CompletionResult.values().length];
        // Each entry is guarded by NoSuchFieldError, so a missing constant leaves its slot 0
        // instead of failing class init.
        try {
            $SwitchMap$z7$CompletionResult[CompletionResult.COMPLETE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$z7$CompletionResult[CompletionResult.ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$z7$CompletionResult[CompletionResult.TIMEOUT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
