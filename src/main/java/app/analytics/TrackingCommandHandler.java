/*
 * Applies one tracking command to shared SDK state: the static FeatureFlags and AppState
 * instances, the EventBuffer, the WebViewTracker queue and the session replay controller. Each
 * call reads those singletons when it runs, so a command issued before SDK setup either skips the
 * missing parts or logs an initialization error. Opt-out and opt-in write persistent flags, reset
 * the session and publish a TrackingCommand on the command bus. Stop and resume toggle a
 * persistent pause flag and the session's paused field.
 */
package app.analytics;

import app.telemetry.ActivityTracker;
import app.telemetry.EventBuffer;
import app.telemetry.WebViewTracker;
import app.telemetry.TrackedWebView;
import app.telemetry.StartTask;
import app.telemetry.SessionReplayController;

import H.i_2;

import android.app.Activity;
import android.app.Application;

import com.solraren.android.internal.features.initialize.SolrarenModule;

import app.prefs.PreferenceKey;
import app.prefs.FeatureFlagStore;

import app.flags.FeatureFlags;

import app.core.AppState;
import app.xpf.XpfMessage;

import app.xpf.bridge.TrackingCommand;
import app.userid.UserIdManager;
import app.logging.Logger2;
import app.usage.ApiUsage;

import androidx.core.util.Consumer;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Runs one SDK command chosen by {@code kind}: 0 local session replay, 1 opt-out,
 * 2 resume tracking, 3 stop tracking, 4 opt-in; any other kind ignores its event.
 */
public final class TrackingCommandHandler implements Consumer {
    /**
     * Fixed at construction; one handler instance always runs the same command, whatever event it
     * receives.
     */
    public final int kind;

    public TrackingCommandHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object event) {
        switch (kind) {
            case 0:
                {
                    XpfMessage message = (XpfMessage) event;
                    // Enabled is set even when no sampler exists yet, in which case the replay
                    // mode is not applied.
                    SessionReplayController.enabled = true;
                    StartTask sampler = SessionReplayController.sampler;
                    if (sampler != null) {
                        sampler.apply(PreferenceKey.LOCAL_SESSION_REPLAY_MODE);
                    }
                    return;
                }
            case 1:
                {
                    XpfMessage message = (XpfMessage) event;
                    Logger2 log = SolrarenApi.log;
                    try {
                        Application app = ApiUsage.application;
                        ApiUsage.record("opt_out");
                        FeatureFlags flags = FeatureFlags.instance;
                        // Both singletons are checked before anything changes, so an uninitialized
                        // SDK leaves the buffer and flags untouched and only logs the error below.
                        Objects.requireNonNull(flags);
                        AppState state = AppState.instance;
                        Objects.requireNonNull(state);
                        // The steps run in this order; a NullPointerException after this point,
                        // such as from a null data store, leaves buffered events already dropped
                        // and IS_OPT_OUT already set.
                        EventBuffer.events.clear();
                        flags.store.putBoolean(PreferenceKey.IS_OPT_OUT, true);
                        message.dataStore.clear();
                        state.session.reset();
                        // Opt-out passes FALSE as the second argument with a null third, while
                        // stop and resume pass a null second and a value third.
                        state.commandBus.publish(TrackingCommand.OPT_OUT, Boolean.FALSE, null);
                        // Each tracked web view is told to stop through its page's _uxa queue;
                        // evaluateJavascript gets no result callback.
                        for (Map.Entry entry : (Set<Map.Entry>) WebViewTracker.queue.entrySet()) {
                            ((TrackedWebView) entry.getValue()).bridge.webView
                                    .evaluateJavascript("window._uxa.push(['webview:analytics:stop'])", null);
                        }
                        log.info("Opting out");
                    } catch (NullPointerException ex) {
                        log.error("Failed to optOut. SDK was not initialized properly");
                    }
                    return;
                }
            case 2:
                {
                    XpfMessage message = (XpfMessage) event;
                    FeatureFlags flags = FeatureFlags.instance;
                    // Flags and state are handled independently, so resume partly works when only
                    // one singleton exists and never logs an error.
                    if (flags != null) {
                        PreferenceKey pauseKey = PreferenceKey.PAUSE_TRACKING;
                        flags.store.putBoolean(pauseKey, false);
                    }
                    AppState state = AppState.instance;
                    if (state != null) {
                        TrackingCommand resumeCommand = TrackingCommand.TRACKING_RESUME;
                        Boolean enabledValue = Boolean.TRUE;
                        state.commandBus.publish(resumeCommand, null, enabledValue);
                        // Resume publishes before clearing paused, while the stop case sets paused
                        // before publishing.
                        state.session.paused = false;
                    }
                    SolrarenApi.log.info("Resuming Tracker");
                    return;
                }
            case 3:
                {
                    XpfMessage message = (XpfMessage) event;
                    FeatureFlags flags = FeatureFlags.instance;
                    if (flags != null) {
                        PreferenceKey pauseKey = PreferenceKey.PAUSE_TRACKING;
                        flags.store.putBoolean(pauseKey, true);
                    }
                    // Unlike resume, stop drops buffered events, and it does so even when neither
                    // singleton exists.
                    EventBuffer.events.clear();
                    AppState state = AppState.instance;
                    if (state != null) {
                        state.session.paused = true;
                        TrackingCommand stopCommand = TrackingCommand.TRACKING_STOP;
                        Boolean disabledValue = Boolean.FALSE;
                        state.commandBus.publish(stopCommand, null, disabledValue);
                    }
                    SolrarenApi.log.info("Stopping Tracker");
                    return;
                }
            case 4:
                {
                    XpfMessage message = (XpfMessage) event;
                    Logger2 log = SolrarenApi.log;
                    FeatureFlags flags;
                    NullPointerException failure;
                    // Each singleton has its own check, so a missing one returns before any flag
                    // is written.
                    try {
                        flags = FeatureFlags.instance;
                        Objects.requireNonNull(flags);
                    } catch (NullPointerException ex) {
                        failure = ex;
                        log.error("Failed to optIn. SDK was not initialized properly");
                        return;
                    }
                    FeatureFlagStore flagStore = flags.store;
                    AppState state;
                    try {
                        state = AppState.instance;
                        Objects.requireNonNull(state);
                    } catch (NullPointerException ex) {
                        failure = ex;
                        log.error("Failed to optIn. SDK was not initialized properly");
                        return;
                    }
                    try {
                        // From here on, any NullPointerException, including one from this check,
                        // jumps to the catch and the error log at the end, and earlier flag writes
                        // stay in place.
                        Objects.requireNonNull(SolrarenModule.b);
                        flagStore.putBoolean(PreferenceKey.IS_OPT_OUT, false);
                        // Opt-in clears both IS_OPT_OUT and FORGET_ME, while opt-out sets only
                        // IS_OPT_OUT.
                        flagStore.putBoolean(PreferenceKey.FORGET_ME, false);
                        state.userIdManager.getUserId();
                        // When this lookup yields no activity, attaching is skipped and opt-in
                        // continues.
                        Activity activity = (Activity) SolrarenModule.c().a.get();
                        if (activity != null) {
                            ActivityTracker ui = message.activityTracker;
                            // getClass() throws when the message has no tracker, and the catch
                            // below reports that as the initialization error.
                            ui.getClass();
                            ActivityTracker.attach(activity, ui.callbacks, ui.config);
                        }
                        state.session.reset();
                        state.commandBus.publish(TrackingCommand.OPT_IN, Boolean.TRUE, null);
                        for (Map.Entry entry : (Set<Map.Entry>) WebViewTracker.queue.entrySet()) {
                            TrackedWebView value = (TrackedWebView) entry.getValue();
                            value.getClass();
                            // value.getClass() above throws for a null entry; the tracking check
                            // is static and does not look at the individual view.
                            if (TrackedWebView.isTrackingEnabled()) {
                                value.bridge.start();
                            }
                        }
                        Application app = ApiUsage.application;
                        ApiUsage.record("opt_in");
                        // The id is read again after the session reset; a null id only changes the
                        // log message, because every opt-in step above has already run.
                        String userId = state.userIdManager.getUserId();
                        if (userId != null) {
                            log.info("Opt-in successful. User ID: ".concat(userId));
                            return;
                        }
                        log.info("Opt-in failed. User ID: UNKNOWN");
                        return;
                    } catch (NullPointerException ex) {
                        failure = ex;
                    }
                    log.error("Failed to optIn. SDK was not initialized properly");
                    return;
                }
            default:
                {
                    // The cast throws ClassCastException for an event of another type; otherwise
                    // an unknown kind does nothing.
                    i_2 ignored = (i_2) event;
                    return;
                }
        }
    }
}
