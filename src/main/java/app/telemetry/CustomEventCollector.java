/*
 * Holds a tagged logger and an insertion-ordered LinkedHashMap of events for each instance.
 */
package app.telemetry;

import app.logging.Logger2;

import java.util.LinkedHashMap;

public final class CustomEventCollector {
    public final Logger2 logger = new Logger2("CustomEventCollector");
    public final LinkedHashMap events = new LinkedHashMap();
}
