/*
 * Holds one snapshot of device attributes that DeviceInfoTask fills in on a background thread.
 * read creates an instance with every string field set to emptyString and both Boolean flags
 * false, starts the collecting thread and returns at once, so a caller may still see these
 * defaults. joinFields concatenates eight of the fields in a fixed order, buildSummary produces
 * the summary text, and readStickyExtras derives the two Boolean flags from a sticky broadcast.
 */
package app.auth;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BaseBundle;
import android.util.Pair;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;

import app.logging.Logger2;
import v3.DeviceIdProvider;

import java.util.ArrayList;

public final class DeviceInfo {

    public static String extrasKeyFirst = CYFWebViewInitProvider.decodeString("");
    public static String pairKey = CYFWebViewInitProvider.decodeString("");
    public static String emptyString = CYFWebViewInitProvider.decodeString("");
    public static String stickyAction = CYFWebViewInitProvider.decodeString("");
    public static String summaryLogTag = CYFWebViewInitProvider.decodeString("");
    public static String unknownValue = CYFWebViewInitProvider.decodeString("");
    public static String extrasKeySecond = CYFWebViewInitProvider.decodeString("");
    public static String deviceLogTag = CYFWebViewInitProvider.decodeString("");
    public static String extrasKeyThird = CYFWebViewInitProvider.decodeString("");

    /**
     * Both primitives stay false until DeviceInfoTask reaches its biometric and fingerprint
     * checks.
     */
    public boolean biometricAvailable;
    public boolean fingerprintAvailable;
    public String extraInfo;
    public String androidVersion;
    public String simOperator;
    public String networkOperator;
    public String deviceBrand;
    public String akamaiFlag;
    public String advertisingId;
    public String hardwareId;
    public String timestamp;
    public Boolean hasExtrasPair;
    public Boolean hasSharedFlag;
    public String summary;
    public final DeviceIdProvider helper;

    public DeviceInfo() {
        String empty = emptyString;
        this.androidVersion = empty;
        this.simOperator = empty;
        this.networkOperator = empty;
        this.deviceBrand = empty;
        this.akamaiFlag = empty;
        this.advertisingId = empty;
        this.hardwareId = empty;
        this.timestamp = empty;
        this.hasSharedFlag = this.hasExtrasPair = Boolean.FALSE;
        // summary starts as unknownValue, which is the same value buildSummary returns when it
        // fails.
        this.summary = unknownValue;
        this.helper = new DeviceIdProvider();
    }

    /** A device info whose collection has started. */
    public static DeviceInfo read(Application app) {
        // The collection thread keeps writing to this object after read has returned it.
        DeviceInfo info = new DeviceInfo();
        info.startCollection(app);
        return info;
    }

    /**
     * Appends each pair (currently one) as key, empty separator, value, so the result is pairKey
     * followed by the value from DeviceIdProvider.readSummaryValue. Any exception is logged and
     * recorded, and unknownValue is returned instead.
     */
    public static String buildSummary(DeviceInfo info) {
        try {
            ArrayList<Pair> pairs = new ArrayList<>();
            pairs.add(new Pair(pairKey, DeviceIdProvider.readSummaryValue()));
            StringBuilder sb = new StringBuilder();
            for (Pair pair : pairs) {
                sb.append(pair.first);
                sb.append("");
                sb.append(pair.second);
            }
            return sb.toString();
        } catch (Exception e) {
            Logger2.c(deviceLogTag, summaryLogTag, e);
            ExceptionTraceRecorder.logException(e);
            return unknownValue;
        }
    }

    /**
     * Joins the fields with empty separators in this fixed order, and the two Boolean objects
     * appear as the text true or false. androidVersion, advertisingId, summary and extraInfo are
     * left out.
     */
    public final String joinFields() {
        return this.simOperator + "" + this.networkOperator + "" + this.deviceBrand + "" + this.akamaiFlag + "" + this.hardwareId + "" + this.timestamp + "" + this.hasSharedFlag + "" + this.hasExtrasPair;
    }

    /**
     * Passing a null receiver to registerReceiver only returns the current sticky Intent for
     * stickyAction and registers nothing. hasSharedFlag comes from extrasKeyThird, and
     * hasExtrasPair is true only when extrasKeyFirst and extrasKeySecond are both true. A failing
     * read leaves its flag false, and an outer exception leaves both flags at their previous
     * values.
     */
    public final void readStickyExtras(Application app) {
        try {
            Intent sticky = app.registerReceiver(null, new IntentFilter(stickyAction));
            if (sticky != null && sticky.getExtras() != null) {
                BaseBundle extras = sticky.getExtras();
                boolean bothSet = false;
                boolean sharedFlag = false;
                try {
                    sharedFlag = extras.getBoolean(extrasKeyThird, false);
                } catch (Exception e) {
                }
                this.hasSharedFlag = sharedFlag;
                try {
                    boolean bFirst = extras.getBoolean(extrasKeyFirst, false);
                    boolean bSecond = extras.getBoolean(extrasKeySecond, false);
                    if (bFirst && bSecond) {
                        bothSet = true;
                    }
                } catch (Exception e) {
                }
                this.hasExtrasPair = bothSet;
            } else {
                // If there is no sticky Intent or it has no extras, both flags are reset to false.
                this.hasExtrasPair = this.hasSharedFlag = Boolean.FALSE;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs DeviceInfoTask on a new thread. If the thread cannot be started the failure is
     * swallowed, and the fields keep their defaults.
     */
    public final void startCollection(Application app) {
        try {
            new Thread(new DeviceInfoTask(this, app)).start();
        } catch (Exception e) {
            try {
                throw new RuntimeException(e);
            } catch (Exception ignored) {
            }
        }
    }
}
