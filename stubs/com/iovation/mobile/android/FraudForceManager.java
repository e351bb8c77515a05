// Stand-in for the device-fingerprint SDK, which no registry serves. It does no fraud analysis and reaches no
// server: refresh() reads this device's values, and getBlackbox() encodes what the last refresh read.
package com.iovation.mobile.android;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public final class FraudForceManager {
    private static volatile JSONObject deviceValues;

    /** The SDK's configuration: b is the id of this process's session, which its phone-home names. */
    public static final class Configuration {
        public final String b = UUID.randomUUID().toString();
    }

    public static final Configuration configuration = new Configuration();

    private FraudForceManager() {
    }

    /** Reads the device values that the next blackbox carries. */
    public static void refresh(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        JSONObject values = new JSONObject();
        try {
            values.put("manufacturer", Build.MANUFACTURER)
                    .put("model", Build.MODEL)
                    .put("sdk", Build.VERSION.SDK_INT)
                    .put("androidId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID))
                    .put("package", context.getPackageName())
                    .put("locale", Locale.getDefault().toLanguageTag())
                    .put("timeZone", TimeZone.getDefault().getID())
                    .put("screen", metrics.widthPixels + "x" + metrics.heightPixels + "@" + metrics.densityDpi)
                    .put("collectedAt", System.currentTimeMillis());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        deviceValues = values;
    }

    /** The blackbox: the device values of the last refresh, encoded; refreshes first if none were read. */
    public static String getBlackbox(Context context) {
        if (deviceValues == null) {
            refresh(context);
        }
        byte[] data = deviceValues.toString().getBytes(StandardCharsets.UTF_8);
        return "0500" + Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
