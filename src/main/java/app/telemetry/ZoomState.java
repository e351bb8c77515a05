package app.telemetry;


public final class ZoomState {
    public float scale;
    /**
     * sizeX and sizeY each start as their own BitmapHolder(1, 1); scale starts at 0.
     */
    public final BitmapHolder sizeX = new BitmapHolder(1, 1);
    public final BitmapHolder sizeY = new BitmapHolder(1, 1);
}
