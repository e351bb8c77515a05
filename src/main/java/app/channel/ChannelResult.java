/*
 * Adapts one MethodChannel.Result to three uses chosen by kind, and target and payload mean
 * different things for each kind. Kind 0 forwards each call through the main looper's Handler to a
 * wrapped result. Kind 1 ends a restoration data send. Other kinds encode replies with a
 * MethodChannel codec and send them back through a BinaryReply.
 */
package app.channel;

import app.dispatch.TaskDispatcher;

import app.dispatch.BranchTask;

import io.flutter.embedding.engine.systemchannels.RestorationChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import app.consent2.SinkPair;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.Objects;

/**
 * Method call result. Kind 0 re-posts to the main thread, kind 1 stores restoration data,
 * any other kind encodes the reply with the channel's codec.
 */
public final class ChannelResult implements MethodChannel.Result {
    public final int kind;
    /**
     * A Handler for kind 0, a RestorationChannel for kind 1, and otherwise a SinkPair whose second
     * element is the MethodChannel.
     */
    public final Object target;
    /**
     * The wrapped result for kind 0, the restoration bytes for kind 1, and otherwise the
     * BinaryReply that receives the encoded envelope.
     */
    public final Object payload;

    public ChannelResult(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    private final void noop() {}

    @Override
    public final void error(String code, String message, Object details) {
        switch (kind) {
            // The error is posted as a BranchTask of kind 4 that carries this object, so delivery
            // happens later on the handler's thread.
            case 0:
                {
                    ((Handler) target).post(new BranchTask(this, code, message, details, 4));
                    return;
                }
            case 1:
                {
                    // Kind 1 only logs; the restoration data is not stored on error.
                    Log.e("RestorationChannel", "Error " + code + " while sending restoration data to framework: " + message);
                    return;
                }
            default:
                {
                    ByteBuffer buffer = ((MethodChannel) ((SinkPair) target).second).getCodec().encodeErrorEnvelope(code, message, details);
                    ((BinaryMessenger.BinaryReply) payload).reply(buffer);
                    return;
                }
        }
    }

    @Override
    public final void notImplemented() {
        switch (kind) {
            case 0:
                {
                    Handler handler = (Handler) this.target;
                    MethodChannel.Result result = (MethodChannel.Result) payload;
                    // Checked before posting, so a null wrapped result fails on the calling thread
                    // instead of inside the posted runnable.
                    Objects.requireNonNull(result);
                    handler.post(new ReplyRunnable(result, 0));
                    return;
                }
            case 1:
                break;
            // A null reply tells the caller that the method is not implemented.
            default:
                ((BinaryMessenger.BinaryReply) payload).reply(null);
                break;
        }
    }

    @Override
    public final void success(Object value) {
        switch (kind) {
            // Kind 0 success goes through a TaskDispatcher of kind 17 posted to the handler.
            case 0:
                {
                    ((Handler) target).post(new TaskDispatcher(17, this, value));
                    return;
                }
            // The value passed in is ignored; the bytes given at construction are what get stored.
            case 1:
                ((RestorationChannel) target).setRestorationData((byte[]) payload);
                return;
            default:
                {
                    ByteBuffer buffer = ((MethodChannel) ((SinkPair) target).second).getCodec().encodeSuccessEnvelope(value);
                    ((BinaryMessenger.BinaryReply) payload).reply(buffer);
                    return;
                }
        }
    }

    /**
     * Kind 0 wrapper: its handler is bound to the main looper, so replies to parent are posted
     * there.
     */
    public ChannelResult(MethodChannel.Result parent) {
        kind = 0;
        target = new Handler(Looper.getMainLooper());
        payload = parent;
    }
}
