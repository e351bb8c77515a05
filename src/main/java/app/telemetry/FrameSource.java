package app.telemetry;

import java.util.ArrayList;

import render.ViewLight;

/**
 * Also a Disposable; collectFrames takes a mask and a time.
 */
public interface FrameSource extends Disposable {
    ArrayList collectFrames(ViewLight mask, long time);

    void start();
}
