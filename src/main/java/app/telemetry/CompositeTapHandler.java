package app.telemetry;

import java.util.Iterator;
import java.util.List;

/**
 * Tap handler that either tries multiple handlers in order and returns
 * the first non-null result, or only invokes a supplier
 */
public final class CompositeTapHandler implements TapHandler {
    /**
     * Holds a Supplier when kind is 0 and a List of handlers when kind is 1.
     */
    public final Object handlers;
    public final int kind;

    /**
     * @param tapHandlers Handlers to try in order
     */
    public CompositeTapHandler(TapHandler[] tapHandlers) {
        this.kind = 1;
        this.handlers = kotlin.collections.ArraysKt.asList(tapHandlers);
    }

    public CompositeTapHandler(Supplier supplier) {
        this.kind = 0;
        this.handlers = supplier;
    }

    /**
     * Kind 0 calls the supplier and always returns null. Kind 1 returns the first non-null target
     * in order, or null when all fail or there are none.
     */
    @Override
    public final TapTarget handleTap(Summary summary) {
        switch (this.kind) {
            case 0:
                ((Supplier) this.handlers).get();
                return null;
            default:
                Iterator it = ((List) this.handlers).iterator();
                while (it.hasNext()) {
                    TapTarget tapTargetHandleTap = ((TapHandler) it.next()).handleTap(summary);
                    if (tapTargetHandleTap != null) {
                        return tapTargetHandleTap;
                    }
                }
                return null;
        }
    }
}
