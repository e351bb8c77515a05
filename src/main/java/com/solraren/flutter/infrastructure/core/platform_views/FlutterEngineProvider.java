/*
 * Supplies the FlutterEngine for platform-view code through its single method.
 */
package com.solraren.flutter.infrastructure.core.platform_views;

import io.flutter.embedding.engine.FlutterEngine;

public interface FlutterEngineProvider {
    FlutterEngine getFlutterEngine();
}
