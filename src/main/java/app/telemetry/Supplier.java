package app.telemetry;

/**
 * get returns void, so callers receive no value from it.
 */
public interface Supplier {
    void get();
}
