package androidx.camera.core.impl;

/**
 * Stand-in for CameraX's image reader (no registry here serves CameraX): what app.dispatch.MultiCallback's image
 * listeners call, the latest image and the listener of new ones.
 */
public interface ImageReaderProxy {
    AutoCloseable acquireLatestImage();

    interface OnImageAvailableListener {
        void onImageAvailable(ImageReaderProxy reader);
    }
}
