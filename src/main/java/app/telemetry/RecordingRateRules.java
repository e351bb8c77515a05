package app.telemetry;

import app.logging.Logger2;

/**
 * Holds a single static Logger2 created with the tag RecordingRateRule.
 */
public abstract class RecordingRateRules {
    public static final Logger2 logger = new Logger2("RecordingRateRule");
}
