/*
 * Serves as the callback for many single-method interfaces at once, and the int kind fixed at
 * construction picks the branch each method takes, so each instance answers for one call site. It
 * covers replies on Flutter message channels for the webview_flutter_android pigeon calls, a
 * message handler that clears WebStorage, and Firebase platform-info extractors. It also handles
 * payload-to-bytes transforms, secure-storage cipher factories, Task continuations, and push and
 * deep-link handlers. The deep-link handlers pack event data into nested maps and send them
 * through EventDispatcher streams. The final kind is the only state the methods share.
 */
package app.bridge;

import android.content.Context;
import android.view.View;
import android.webkit.WebStorage;

import androidx.camera.core.impl.m0_2;

import app.collections.EmptyCollection;
import app.crypto.StorageCipher;
import app.encoding.Encoding;
import app.errors.ChannelErrors;
import app.events.EventCallback;
import app.model.Payload;
import app.plugin.EventDispatcher;
import app.transport.PayloadTransformer;
import app.values.DefaultValue;
import app.values.ValueHolder;
import app.values.ValueSupplier;
import app.view.ViewCallback;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import android.content.pm.PackageManager;
import android.os.Build;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.dortatix.android.optimobile.DeferredDeepLinkHandlerInterface;
import com.dortatix.android.optimobile.DeferredDeepLinkHelper;
import com.dortatix.android.optimobile.InAppDeepLinkHandlerInterface;
import com.dortatix.android.optimobile.PushActionHandlerInterface;
import com.dortatix.android.optimobile.PushMessage;
import com.dortatix.flutter.PushReceiver;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelHandler implements BasicMessageChannel.Reply<Object>, BasicMessageChannel.MessageHandler<Object>, LibraryVersionComponent.VersionExtractor, PayloadTransformer, Continuation, com.it_nomads.fluttersecurestorage.ciphers.b_2, com.it_nomads.fluttersecurestorage.ciphers.f_2, ViewCallback, ValueSupplier, EventCallback, DeferredDeepLinkHandlerInterface, PushActionHandlerInterface, InAppDeepLinkHandlerInterface {

    /**
     * Every switch below reads kind, so an instance should get the kind matching the branch wanted
     * at its call site; a kind no switch lists takes that method's default branch.
     */
    public ChannelHandler(int kind) {
        this.kind = kind;
    }

    /**
     * Kind 24 gives a DefaultValue; any other kind gives a new ValueHolder preset to
     * EmptyCollection.INSTANCE, so callers never share one holder.
     */
    public Object create() {
        switch ((int)this.kind) {
            default: {
                ValueHolder holder = new ValueHolder();
                holder.value = EmptyCollection.INSTANCE;
                return holder;
            }
            case 24: {
                return new DefaultValue();
            }
        }
    }

    /**
     * Kind 18 serializes a MessagingClientEventExtension, 15 hands a CrashlyticsReport to
     * DataTransportCrashlyticsReportSender, and other kinds encode a Payload's content; an input
     * of the wrong type throws ClassCastException.
     */
    public Object apply(Object object) {
        switch ((int)this.kind) {
            default: {
                return Encoding.encode(((Payload)object).content);
            }
            case 18: {
                return ((MessagingClientEventExtension)object).toByteArray();
            }
            case 15: {
                return DataTransportCrashlyticsReportSender.a((CrashlyticsReport)object);
            }
        }
    }

    /**
     * Kind 21 builds a StorageCipher and other kinds build g_2, both from the same context and key
     * cipher; constructor exceptions go to the caller.
     */
    public StorageCipher b(Context context, m0_2 keyCipher) throws Exception {
        switch ((int)this.kind) {
            default: {
                return new com.it_nomads.fluttersecurestorage.ciphers.g_2(context, keyCipher);
            }
            case 21: {
                return new StorageCipher(context, keyCipher);
            }
        }
    }

    /**
     * Ignores kind: a view matches only while it holds focus.
     */
    public boolean matches(View view) {
        return view.hasFocus();
    }

    /**
     * Kind 19 builds m0_2 and other kinds build c_2, passing the same context and argument to
     * both.
     */
    public m0_2 d(Context context) {
        switch ((int)this.kind) {
            default: {
                return new com.it_nomads.fluttersecurestorage.ciphers.c_2(context, 2);
            }
            case 19: {
                return  new m0_2(context, 2);
            }
        }
    }

    /**
     * Each branch returns an empty string, not null, when the value is missing. The default gives
     * the target SDK, for example "34".
     */
    @Override
    public String extract(Object o) {
        Context context = (Context) o;
        switch ((int)this.kind) {
            default: {
                return context.getApplicationInfo() != null ? String.valueOf(context.getApplicationInfo().targetSdkVersion) : "";
            }
            case 11: {
                PackageManager packageManager = context.getPackageManager();
                // Features are tested in this order and the first hit wins, so a device reporting
                // both television and embedded gives "tv"; a plain phone gives "".
                return packageManager.hasSystemFeature("android.hardware.type.television") ? "tv"
                        : packageManager.hasSystemFeature("android.hardware.type.watch") ? "watch"
                        : packageManager.hasSystemFeature("android.hardware.type.automotive") ? "auto"
                        : packageManager.hasSystemFeature("android.hardware.type.embedded") ? "embedded" : "";
            }
            case 12: {
                // ApplicationInfo.minSdkVersion exists only from API 24, so older devices get ""
                // instead of a value.
                return context.getApplicationInfo() != null && Build.VERSION.SDK_INT >= 24 ? String.valueOf(context.getApplicationInfo().minSdkVersion) : "";
            }
            case 13: {
                String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                // The platform may report no installer, which becomes "".
                return installer != null ? installer : "";
            }
        }
    }

    /**
     * Kind picks the pigeon channel name that goes into a connection-error report; kind 5 and any
     * unlisted kind fall to the WebViewPoint default.
     */
    @Override
    public void reply(Object obj) {
        switch ((int)this.kind) {
            default: {
                registerPigeonClass(obj, "dev.flutter.pigeon.webview_flutter_android.WebViewPoint.pigeon_newInstance");
                return;
            }
            case 8: {
                registerPigeonClass(obj, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.pigeon_newInstance");
                return;
            }
            case 7: {
                registerPigeonClass(obj, "dev.flutter.pigeon.webview_flutter_android.WebView.onScrollChanged");
                return;
            }
            case 6: {
                registerPigeonClass(obj, "dev.flutter.pigeon.webview_flutter_android.WebView.pigeon_newInstance");
                return;
            }
            case 4: {
                registerPigeonClass(obj, "dev.flutter.pigeon.webview_flutter_android.WebStorage.pigeon_newInstance");
                return;
            }
            case 3: {
                registerPigeonClass(obj, "dev.flutter.pigeon.webview_flutter_android.WebSettings.pigeon_newInstance");
                return;
            }
            case 2: {
                registerPigeonClass(obj, "dev.flutter.pigeon.webview_flutter_android.WebResourceResponse.pigeon_newInstance");
                return;
            }
            case 1: {
                registerPigeonClass(obj, "dev.flutter.pigeon.webview_flutter_android.WebResourceRequest.pigeon_newInstance");
                return;
            }
            case 0: {
                registerPigeonClass(obj, "dev.flutter.pigeon.webview_flutter_android.WebResourceErrorCompat.pigeon_newInstance");
                return;
            }
            // Case 9 has no body, so it leaves the switch and reaches the call after it.
            case 9:
        }
        // Only kind 9 gets here, since every other branch returns first.
        registerPigeonClass(obj, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError");
    }

    // A list reply with more than one element carries an error; a non-list reply means the channel failed.
    private void registerPigeonClass(Object result, String channelName) {
        // A non-list result skips to the connection error below, naming channelName.
        if (result instanceof List) {
            List<Object> list = (List<Object>) result;
            // An empty or one-element list is a success and nothing is reported.
            if (list.size() > 1) {
                String classHashCode = (String) list.get(0);
                String instanceClassName = (String) list.get(1);
                String classToAddName = (String) list.get(2);
                // The first three elements, as strings, become a ChannelError passed to d_2.r.
                com.bumptech.glide.d_2.r(new ChannelError(classHashCode, instanceClassName, classToAddName));
                return;
            }
            return;
        }
        com.bumptech.glide.d_2.r(ChannelErrors.connectionError(channelName));
    }


    /**
     * Ignores kind and forwards all three arguments to PushReceiver.a.
     */
    public void handle(Context context, PushMessage pushMessage, String str) {
        PushReceiver.a(context, pushMessage, str);
    }

    @Override
    public void onMessage(Object obj, BasicMessageChannel.Reply<Object> reply) {
        // The message must be a list whose first element is the WebStorage to clear.
        WebStorage webStorage = (WebStorage) ((List) obj).get(0);
        List list;
        try {
            webStorage.deleteAllData();
            // Whether deletion succeeds or throws, exactly one reply is sent, so the Dart caller
            // always gets an answer. On success the list comes from c_2.H(null); on failure
            // wrapError builds it from the Throwable.
            list = com.bumptech.glide.c_2.H(null);
        } catch (Throwable th) {
            list = ChannelErrors.wrapError(th);
        }
        reply.reply(list);
    }

    /**
     * Kind 16 continues with FcmBroadcastProcessor.d and other kinds with c.
     */
    public Object then(Task task) {
        switch ((int)this.kind) {
            default: {
                return FcmBroadcastProcessor.c(task);
            }
            case 16: {
                return FcmBroadcastProcessor.d(task);
            }
        }
    }

    /**
     * owner is not stored; only kind is kept.
     */
    public ChannelHandler(Object owner, int kind) {
        this.kind = kind;
    }

    @Override
    public void handle(Context context, InAppDeepLinkHandlerInterface.InAppButtonPress inAppButtonPress) {
        // Builds {"type": "in-app.deepLinkPressed", "data": {messageId, deepLinkData,
        // messageData}}. A conversion failure is printed, and the event is still sent with the
        // entries put before it.
        HashMap hashMap = new HashMap(2);
        HashMap hashMap2 = new HashMap(3);
        hashMap.put("type", "in-app.deepLinkPressed");
        hashMap2.put("messageId", inAppButtonPress.getMessageId());
        try {
            // If deepLinkData fails to convert, both JSON entries are missing; messageData is put
            // as null when the press carries none.
            hashMap2.put("deepLinkData", android.support.v4.media.session.a_2.X(inAppButtonPress.getDeepLinkData()));
            hashMap2.put("messageData", inAppButtonPress.getMessageData() != null ? android.support.v4.media.session.a_2.X(inAppButtonPress.getMessageData()) : null);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        hashMap.put("data", hashMap2);
        EventDispatcher.inAppEvents.send(hashMap);
    }

    @Override
    public void handle(Context context, DeferredDeepLinkHelper.DeepLinkResolution deepLinkResolution, String str, DeferredDeepLinkHelper.DeepLink deepLink) {
        // The "link" entry stays null when no deep link was resolved.
        HashMap hashMap = null;
        if (deepLink != null) {
            HashMap hashMap2 = new HashMap(2);
            HashMap hashMap3 = new HashMap(2);
            hashMap3.put("title", deepLink.content.title);
            hashMap3.put("description", deepLink.content.description);
            hashMap2.put("content", hashMap3);
            try {
                JSONObject data = deepLink.data;
                // A null deepLink.data puts "data": null; a JSONException instead leaves "data"
                // out while "content" is still sent.
                if (data != null) {
                    hashMap = android.support.v4.media.session.a_2.X(data);
                }
                hashMap2.put("data", hashMap);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // hashMap is reused, so "link" carries the content/data map.
            hashMap = hashMap2;
        }
        HashMap hashMap4 = new HashMap(3);
        hashMap4.put("url", str);
        // The resolution is sent as its ordinal, so the enum's constant order is part of the
        // message format.
        hashMap4.put("resolution", Integer.valueOf(deepLinkResolution.ordinal()));
        hashMap4.put("link", hashMap);
        HashMap hashMap5 = new HashMap(2);
        hashMap5.put("type", "deep-linking.linkResolved");
        hashMap5.put("data", hashMap4);
        EventDispatcher.deepLinkEvents.send(hashMap5);
    }

    public final int kind;
}
