package app.auth;

/** A touch event as the touch collector keeps it. */
public final class InterceptorChain {
    public final int type;
    public final long timeDelta;
    public final int pointerCount;
    public final float y;
    public final float x;
    public final int toolType;
    public final int deviceId;
    public final int source;
    public final float size;

    public InterceptorChain(int type, long timeDelta, int pointerCount, float y, float x, int toolType, int deviceId, int source, float size) {
        this.type = type;
        this.timeDelta = timeDelta;
        this.pointerCount = pointerCount;
        this.y = y;
        this.x = x;
        this.toolType = toolType;
        this.deviceId = deviceId;
        this.source = source;
        this.size = size;
    }
}
