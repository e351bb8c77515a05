// Stand-in for the Flutter embedding: how the host activity attaches itself to the engine's plugins.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

import android.content.Intent;

import androidx.lifecycle.Lifecycle;

public interface ActivityControlSurface {
    void attachToActivity(Activity activity, Lifecycle lifecycle);

    void detachFromActivity();

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
