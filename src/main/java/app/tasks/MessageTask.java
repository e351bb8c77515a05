package app.tasks;

import app.support.DispatchHandler;

import io.flutter.plugin.common.MethodChannel;

/** Runs on the host activity's thread, by kind: 9 answers a challenge with failure (status "2") and its message. */
public final class MessageTask implements Runnable {
    public final DispatchHandler handler;
    public final String message;
    public final int kind;
    public final boolean flag;

    public MessageTask(DispatchHandler handler, String message, int kind, boolean flag) {
        this.handler = handler;
        this.message = message;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public final void run() {
        ((MethodChannel.Result) handler.result).success(DispatchHandler.buildStatusMap("2", message));
    }
}
