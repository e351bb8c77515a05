/*
 * Builds a store from one argument, casting its fields to a Context, a keyset name, a preferences
 * file name and a PostTask. A null keyset name is rejected. A null file name selects the default
 * shared preferences of the application context, and otherwise the named file opens in private
 * mode (0).
 */
package app.keystore;

import app.keyset.PostTask;

import android.content.Context;
import android.preference.PreferenceManager;

import com.lansano.otpublishers.headless.UI.TVUI.datautils.d_2;

public final class PrefKeysetStore {
    public static final Object LOCK = new Object();
    public final PostTask manager;

    public PrefKeysetStore(d_2 vendorDataUtils) {
        // These casts are unchecked, so a field of the wrong type throws ClassCastException before
        // the name check runs.
        Context context = (Context) vendorDataUtils.a;
        String keysetName = (String) vendorDataUtils.b;
        String prefFileName = (String) vendorDataUtils.c;
        if (keysetName == null) {
            throw new IllegalArgumentException("keysetName cannot be null");
        } else {
            Context applicationContext = context.getApplicationContext();
            if (prefFileName == null) {
                PreferenceManager.getDefaultSharedPreferences(applicationContext).edit();
            } else {
                applicationContext.getSharedPreferences(prefFileName, 0).edit();
            }
            // manager is set only after the keyset name has passed the null check.
            manager = (PostTask) vendorDataUtils.g;
        }
    }

}
