package app.telemetry;

import java.util.ArrayList;

import app.capture.ItemMask;

/**
 * Also a Disposable; collectFrames takes a mask and a time.
 */
public interface FrameSource extends Disposable {
    ArrayList collectFrames(ItemMask mask, long time);

    void start();
}
