package app.auth;

/** A key event as the key collector keeps it: its time, key code, action, meta state and repeat count. */
public final class TouchSample {
    public final long timestamp;
    public final int code;
    public final int kind;
    public final int extra;
    public final int detail;

    public TouchSample(long timestamp, int code, int kind, int extra, int detail) {
        this.timestamp = timestamp;
        this.code = code;
        this.kind = kind;
        this.extra = extra;
        this.detail = detail;
    }
}
