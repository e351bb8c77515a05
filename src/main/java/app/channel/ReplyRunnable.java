/*
 * A Runnable that answers a MethodChannel.Result when it runs, so a caller can post the reply to
 * another thread's handler; ChannelResult posts it with kind 0.
 */
package app.channel;

import android.net.Uri;

import app.gallery.AlbumPicker;

import io.flutter.plugin.common.MethodChannel;

/** Delivers a reply to the wrapped result: kind 0 as not implemented, any other kind as success. */
public final class ReplyRunnable implements Runnable {
    public final int kind;
    public final MethodChannel.Result reply;

    public ReplyRunnable(MethodChannel.Result reply, int kind) {
        this.kind = kind;
        this.reply = reply;
    }

    @Override
    public final void run() {
        MethodChannel.Result result = reply;
        // Kinds 1, 2 and every other non-zero kind read AlbumPicker.contentUri and then reply
        // success with null, so no value reaches the caller.
        switch (kind) {
            case 0:
                result.notImplemented();
                return;
            case 1:
                {
                    Uri uri = AlbumPicker.contentUri;
                    result.success(null);
                    return;
                }
            case 2:
                {
                    Uri uri = AlbumPicker.contentUri;
                    result.success(null);
                    return;
                }
            default:
                {
                    Uri uri = AlbumPicker.contentUri;
                    result.success(null);
                    return;
                }
        }
    }
}
