/*
 * Central session replay object. Static fields hold process-wide parts: the settings sink, the
 * enabled flag, a shared log and a pending-event list. Each instance holds the recorders, sinks,
 * stores, listener and link provider passed to its constructor. Class initialization requires
 * FeatureFlags.instance with a non-null preferences store, and enabled starts out true. configure
 * overwrites the static enabled flag from the options. notifyLinkChange pushes the current link
 * from this instance's provider to the static callback whenever one is set.
 */
package app.telemetry;

import app.consent2.EventSink;
import app.consent2.SavedScroll;
import app.consent2.SinkPair;
import app.flags.FeatureFlags;
import app.di.Dependencies;
import app.logging.Logger2;
import app.prefs.FeatureFlagStore;
import androidx.core.util.Consumer;

import java.util.ArrayList;

public final class SessionReplayController {
    public static SessionReplayController instance;
    public static Consumer fileStore;
    public static boolean enabled;
    public static final Logger2 log;
    public static Dependencies uploader;
    public static StartTask sampler;
    public final ConfigHolder secondaryRecorder;
    public final SessionListener treeBuilder;
    public final ReplayLinkProvider clock;
    public final SavedScroll eventStore;
    public final ConfigHolder frameSink;
    public final ConfigHolder eventSink;
    public final ConfigHolder primaryRecorder;
    public final ModelHolder flusher;
    public final ModelHolder capturer;
    public static final EventSink settings;
    public static final ArrayList pendingEvents;
    public final SinkPair prefs;
    public static Consumer linkUpdateCallback;
    public ReplayEventRecorder etrRecorder;
    public ReplayEventRecorder screenRecorder;

    static {
        FeatureFlagStore preferencesManager;
        FeatureFlags featureFlags = FeatureFlags.instance;
        // The assignment inside the condition captures the store for EventSink. If either the flag
        // holder or its store is null, class initialization throws IllegalStateException, and
        // later uses of the class then fail with NoClassDefFoundError.
        if (featureFlags != null && (preferencesManager = featureFlags.preferencesStore) != null) {
            settings = new EventSink(preferencesManager);
            log = new Logger2("SessionReplay");
            enabled = true;
            pendingEvents = new ArrayList();
        } else {
            throw new IllegalStateException("PreferencesStore should not be null!");
        }
    }

    public SessionReplayController(ConfigHolder replayConfigManager, ConfigHolder replayCaptureManager, ModelHolder replayDataStore, ModelHolder replayFlushEngine, ConfigHolder replayTransportManager, ConfigHolder configManager, SavedScroll replayMetrics, SinkPair replayScheduler, ReplayLinkProvider componentContainer, SessionListener treeMonitor) {
        this.primaryRecorder = replayConfigManager;
        this.secondaryRecorder = replayCaptureManager;
        this.capturer = replayDataStore;
        this.flusher = replayFlushEngine;
        this.frameSink = replayTransportManager;
        this.eventSink = configManager;
        this.eventStore = replayMetrics;
        this.prefs = replayScheduler;
        this.clock = componentContainer;
        this.treeBuilder = treeMonitor;
    }

    /** Session replay starts automatically, or not, as the options say. */
    public final void configure(velnezo.VelneZoOptions options) {
        // This writes a static field, so one call changes the flag for every instance and for all
        // code that reads enabled.
        enabled = options.isSessionReplayAutoStartEnabled();
    }

    /** Tells the link callback the current replay link. */
    public final void notifyLinkChange() {
        Consumer callback = linkUpdateCallback;
        // With no callback set, the link provider is not queried at all.
        if (callback != null) {
            callback.accept(clock.currentLink());
        }
    }
}
