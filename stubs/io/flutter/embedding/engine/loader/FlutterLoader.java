// Stand-in for the Flutter embedding: finds the app's Dart code (no Dart VM runs here).
package io.flutter.embedding.engine.loader;

public class FlutterLoader {
    public String findAppBundlePath() {
        return "flutter_assets";
    }
}
