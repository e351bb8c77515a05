package io.flutter.plugins;

import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the app's Flutter plugins with the engine, as the Flutter tool generates it.
 */
@Keep
public final class GeneratedPluginRegistrant {
  private static final String TAG = "GeneratedPluginRegistrant";

  public static void registerWith(@NonNull FlutterEngine flutterEngine) {
    try {
      flutterEngine.getPlugins().add(new firebasecore.FirebaseCorePlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin firebase_core, firebasecore.FirebaseCorePlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new bap.flutter.BapFlutterPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin bap_flutter_sdk, bap.flutter.BapFlutterPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new app.plugins.PermissionHandlerPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin permission_handler_android, app.plugins.PermissionHandlerPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new app.channel.StorageCallHandler());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin flutter_secure_storage, app.channel.StorageCallHandler", e);
    }
    try {
      flutterEngine.getPlugins().add(new app.plugins.FlutterDownloaderPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin flutter_downloader, app.plugins.FlutterDownloaderPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new app.plugins.WebViewFlutterPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin webview_flutter_android, app.plugins.WebViewFlutterPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new brightness.ScreenBrightnessPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin screen_brightness_android, brightness.ScreenBrightnessPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.solraren.flutter.SolrarenPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin solraren, com.solraren.flutter.SolrarenPlugin", e);
    }
  }
}