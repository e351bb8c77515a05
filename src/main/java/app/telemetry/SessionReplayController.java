package app.telemetry;

import app.consent2.EventSink;
import app.consent2.SavedScroll;
import app.consent2.SinkPair;
import app.core.FeatureFlags;
import app.di.Dependencies;
import app.dispatch.ElementHandler;
import app.logging.Logger2;
import app.prefs.FeatureFlagStore;
import app.storage.Consumer;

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
    public final ElementHandler clock;
    public final SavedScroll eventStore;
    public final ConfigHolder frameSink;
    public final ConfigHolder eventSink;
    public final ConfigHolder primaryRecorder;
    public final ModelHolder flusher;
    public final ModelHolder capturer;
    public static final EventSink settings;
    public static final ArrayList pendingEvents;
    public final SinkPair prefs;

    static {
        FeatureFlagStore preferencesManager;
        FeatureFlags featureFlags = FeatureFlags.instance;
        if (featureFlags != null && (preferencesManager = featureFlags.preferencesStore) != null) {
            settings = new EventSink(preferencesManager);
            log = new Logger2("SessionReplay");
            enabled = true;
            pendingEvents = new ArrayList();
        } else {
            throw new IllegalStateException("PreferencesStore should not be null!");
        }
    }

    /**
     * Stores each argument as given, with no null checks, and leaves every static field untouched.
     */
    public SessionReplayController(ConfigHolder replayConfigManager, ConfigHolder replayCaptureManager, ModelHolder replayDataStore, ModelHolder replayFlushEngine, ConfigHolder replayTransportManager, ConfigHolder configManager, SavedScroll replayMetrics, SinkPair replayScheduler, ElementHandler componentContainer, SessionListener treeMonitor) {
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
}
