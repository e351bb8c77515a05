// Stand-in for the Flutter engine's Dart executor. No Dart VM runs here: messages between the platform's
// handlers and the Dart side are delivered for real by channel name, and the Dart side is played by whoever
// sets a DartIsolate (the program's start): it receives what the platform sends and sends calls in.
package io.flutter.embedding.engine.dart;

import android.util.Log;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DartExecutor implements BinaryMessenger {
    private static final String TAG = "DartExecutor";

    private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
    private volatile DartIsolate isolate;

    /** Starts the Dart side of an executor that runs a Dart callback (a background isolate), if any is played. */
    public interface IsolateStarter {
        DartIsolate start(DartExecutor executor, DartCallback callback);
    }

    /** Who plays background isolates (the program's start); none: their messages get no answer. */
    public static volatile IsolateStarter isolateStarter;

    /** A Dart callback to run: the app's assets, its Dart bundle, and the callback. */
    public static class DartCallback {
        public final android.content.res.AssetManager androidAssetManager;
        public final String pathToBundle;
        public final io.flutter.view.FlutterCallbackInformation callbackHandle;

        public DartCallback(android.content.res.AssetManager androidAssetManager, String pathToBundle,
                io.flutter.view.FlutterCallbackInformation callbackHandle) {
            this.androidAssetManager = androidAssetManager;
            this.pathToBundle = pathToBundle;
            this.callbackHandle = callbackHandle;
        }
    }

    /** Runs a Dart callback in this executor's isolate. */
    public void executeDartCallback(DartCallback callback) {
        IsolateStarter starter = isolateStarter;
        if (starter != null) {
            isolate = starter.start(this, callback);
        }
    }

    /** The Dart side of the channels: receives each message that the platform sends to Dart. */
    public interface DartIsolate {
        void onPlatformMessage(String channel, ByteBuffer message, BinaryReply reply);
    }

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    public void setDartIsolate(DartIsolate isolate) {
        this.isolate = isolate;
    }

    @Override
    public void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        DartIsolate dart = isolate;
        if (dart == null) {
            if (callback != null) {
                callback.reply(null);
            }
            return;
        }
        dart.onPlatformMessage(channel, toDart(message), callback);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** A message from Dart to the platform: handed to the channel's handler; no handler answers null. */
    public void handleMessageFromDart(String channel, ByteBuffer message, final BinaryReply reply) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.reply(null);
            return;
        }
        if (message != null) {
            message.order(ByteOrder.nativeOrder());
        }
        try {
            handler.onMessage(message, new BinaryReply() {
                @Override
                public void reply(ByteBuffer answer) {
                    reply.reply(toDart(answer));
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "Uncaught exception in binary message listener", e);
            reply.reply(null);
        }
    }

    /** As the engine does, the bytes that the platform hands over are those before the buffer's position. */
    private static ByteBuffer toDart(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        ByteBuffer copy = message.duplicate();
        copy.flip();
        ByteBuffer data = ByteBuffer.allocate(copy.remaining()).order(ByteOrder.nativeOrder());
        data.put(copy);
        data.flip();
        return data;
    }
}
