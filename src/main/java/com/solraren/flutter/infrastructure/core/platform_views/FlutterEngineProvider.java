package com.solraren.flutter.infrastructure.core.platform_views;

import consent.TvConsentFragment;

public interface FlutterEngineProvider {
    TvConsentFragment getFlutterEngine();
}
