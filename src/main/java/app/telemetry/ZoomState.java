package app.telemetry;


public final class ZoomState {
    public float scale;
    /**
     * sizeX and sizeY each start as their own BitmapHolder(1, 1); scale starts at 0.
     */
    public final BitmapHolder sizeX = new BitmapHolder(1, 1);
    public final BitmapHolder sizeY = new BitmapHolder(1, 1);

    /** The renderers' names: the screen's image, and a scratch image for one view. */
    public BitmapHolder getScreen() {
        return sizeX;
    }

    public BitmapHolder getScratch() {
        return sizeY;
    }
}
