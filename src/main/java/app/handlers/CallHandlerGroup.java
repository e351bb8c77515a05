package app.handlers;

import app.auth.SdkStateMachine;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Method-call handlers of the security plugin, by kind: 14 serves the channel "bap_flutter_sdk_init_success",
 * answering each call with the SDK's init outcome once it is known.
 */
public final class CallHandlerGroup implements MethodChannel.MethodCallHandler {
    public final Object owner;
    public final int kind;

    public CallHandlerGroup(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        SdkStateMachine.getInstance().awaitReady(result);
    }
}
