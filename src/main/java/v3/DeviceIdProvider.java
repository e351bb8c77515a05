package v3;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/** Reads the device's identifying values for the security SDK's device info and requests. */
public final class DeviceIdProvider {
    public static String readAndroidVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    /** The advertising id: none without the ad services, so empty. */
    public static String readAdvertisingId(Context context) {
        return "";
    }

    public static String readNetworkOperator(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony == null ? "" : telephony.getNetworkOperatorName();
    }

    public static String readDeviceBrand(Context context) {
        return Build.BRAND;
    }

    public static String readHardwareId(Context context) {
        return Build.HARDWARE;
    }

    public static String readExtraInfo(Context context) {
        return Build.MODEL;
    }

    public static String readSummaryValue() {
        return Build.FINGERPRINT;
    }

    /** The value of the request header that names the client. */
    public static String getHeaderValue() {
        return System.getProperty("http.agent", "");
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
