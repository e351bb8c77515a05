package io.flutter.plugin.platform;

/**
 * Stand-in for a part of the Flutter engine's platform views under its obfuscated name: a platform view's
 * surface, which app.dispatch4.DispatchRunnable kind 8 hides ({@code g(false)}).
 */
public class q_2 {
    public boolean visible = true;

    public void g(boolean visible) {
        this.visible = visible;
    }
}
