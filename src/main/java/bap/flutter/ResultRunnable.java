/*
 * Answers a pending Dart call with a status map when run: variant 0 sends status "0" and any other
 * variant sends "1", both without a second value.
 */
package bap.flutter;

import io.flutter.plugin.common.MethodChannel;
import app.support.DispatchHandler;

import java.util.HashMap;

public final class ResultRunnable implements Runnable {
    public final int variant;
    public final DispatchHandler owner;

    /**
     * The handler's result field must hold a MethodChannel.Result, since run casts it.
     */
    public ResultRunnable(DispatchHandler handler, int variant) {
        this.variant = variant;
        this.owner = handler;
    }

    @Override
    public final void run() {
        switch (variant) {
            case 0: {
                HashMap result = DispatchHandler.buildStatusMap("0", null);
                ((MethodChannel.Result) owner.result).success(result);
                break;
            }
            default: {
                HashMap result = DispatchHandler.buildStatusMap("1", null);
                ((MethodChannel.Result) owner.result).success(result);
                break;
            }
        }
    }
}
