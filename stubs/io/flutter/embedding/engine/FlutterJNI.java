package io.flutter.embedding.engine;

/** Stand-in for the Flutter engine's native interface: no engine runs here; it records a font-manager prefetch. */
public class FlutterJNI {
    public boolean fontManagerPrefetched;

    public void prefetchDefaultFontManager() {
        fontManagerPrefetched = true;
    }
}
