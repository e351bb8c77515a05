/*
 * Collects the device attributes for one DeviceInfo on the thread that DeviceInfo.startCollection
 * creates, writing each result straight into that object's public fields. The steps run in a fixed
 * order: Android version, sticky-broadcast flags, advertising ID, a runtime class check, telephony
 * and brand data, hardware ID and summary, then biometric and fingerprint availability and extra
 * info. The time for the middle section is stored in TimingState.lastSampleTime and logged. Any
 * exception not caught locally is rethrown as a RuntimeException, which ends the thread and leaves
 * the later fields at their defaults.
 */
package app.auth;

import android.app.Application;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import androidx.biometric.BiometricManager;
import androidx.core.content.ContextCompat;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;

import app.logging.Logger2;
import v3.DeviceIdProvider;

public final class DeviceInfoTask implements Runnable {
    public static String emptyValue = CYFWebViewInitProvider.decodeString("");
    public static String syncLogTag = CYFWebViewInitProvider.decodeString("");
    public static String syncLogMessage = CYFWebViewInitProvider.decodeString("");
    public static String deviceLogTag = CYFWebViewInitProvider.decodeString("");
    public static String logSuffix = CYFWebViewInitProvider.decodeString("");
    public final DeviceInfo deviceInfo;
    public final Application appContext;

    public DeviceInfoTask(DeviceInfo deviceInfo, Application application) {
        this.deviceInfo = deviceInfo;
        this.appContext = application;
    }

    @Override
    public final void run() {
        boolean hasReactModule = false;
        Application appContext = this.appContext;
        DeviceInfo deviceInfo = this.deviceInfo;
        String tag = deviceLogTag;
        Logger2.d(tag, syncLogTag);
        try {
            DeviceIdProvider deviceIdProvider = deviceInfo.helper;
            deviceInfo.androidVersion = DeviceIdProvider.readAndroidVersion(appContext);
            deviceInfo.readStickyExtras(appContext);
            // The timer starts after the version and sticky reads, so lastSampleTime covers the
            // advertising ID through the summary.
            long startUptime = SystemClock.uptimeMillis();
            deviceInfo.advertisingId = DeviceIdProvider.readAdvertisingId(appContext);
            // Only a non-null, non-empty ID that differs from both emptyValue and "0" is passed to
            // ConfigStore, and any Throwable from storing it is ignored.
            if (deviceInfo.advertisingId != null && !deviceInfo.advertisingId.isEmpty() && !emptyValue.equals(deviceInfo.advertisingId) && !"0".equals(deviceInfo.advertisingId)) {
                try {
                    ConfigStore configStore = ConfigStore.INSTANCE;
                    configStore.storeAdvertisingId(deviceInfo.advertisingId);
                } catch (Throwable th) {
                }
            }
            // akamaiFlag becomes "4" when the class com.akamai.react.RNAkamaibapModule can be
            // loaded and "3" otherwise.
            try {
                Class.forName("com.akamai.react.RNAkamaibapModule");
                hasReactModule = true;
            } catch (Exception e) {
            }
            // If getSystemService returns null for "phone", the next line throws and collection
            // ends through the outer catch.
            TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService("phone");
            deviceInfo.simOperator = telephonyManager.getSimOperatorName();
            deviceInfo.networkOperator = DeviceIdProvider.readNetworkOperator(appContext);
            deviceInfo.deviceBrand = DeviceIdProvider.readDeviceBrand(appContext);
            deviceInfo.akamaiFlag = hasReactModule ? "4" : "3";
            deviceInfo.timestamp = String.valueOf(System.currentTimeMillis());
            deviceInfo.hardwareId = DeviceIdProvider.readHardwareId(appContext);
            deviceInfo.summary = DeviceInfo.buildSummary(deviceInfo);
            TimingState.lastSampleTime = SystemClock.uptimeMillis() - startUptime;
            boolean biometricAvailable;
            try {
                // Biometrics count as available only on API 28 or later, with USE_BIOMETRIC
                // granted (0 is PERMISSION_GRANTED) and canAuthenticate returning 0
                // (BIOMETRIC_SUCCESS). The 255 is passed unchanged as the authenticator argument,
                // and an exception here only sets false.
                biometricAvailable = Build.VERSION.SDK_INT >= 28
                        && ContextCompat.checkSelfPermission(appContext, "android.permission.USE_BIOMETRIC") == 0
                        && BiometricManager.from(appContext).canAuthenticate(255) == 0;
            } catch (Exception e) {
                ExceptionTraceRecorder.logException(e);
                biometricAvailable = false;
            }
            deviceInfo.biometricAvailable = biometricAvailable;
            boolean fingerprintAvailable = true;
            FingerprintManager fingerprintManager;
            // A fingerprint is reported only when USE_BIOMETRIC is granted, a fingerprint service
            // exists, hardware is detected and at least one fingerprint is enrolled. The
            // short-circuit means the manager is queried only when it is non-null. An exception
            // here is not caught locally and ends collection.
            if (ContextCompat.checkSelfPermission(appContext, "android.permission.USE_BIOMETRIC") != 0
                    || (fingerprintManager = (FingerprintManager) appContext.getSystemService("fingerprint")) == null
                    || !fingerprintManager.isHardwareDetected() || !fingerprintManager.hasEnrolledFingerprints()) {
                fingerprintAvailable = false;
            }
            deviceInfo.fingerprintAvailable = fingerprintAvailable;
            deviceInfo.extraInfo = DeviceIdProvider.readExtraInfo(appContext);
            Logger2.d(tag, syncLogMessage + TimingState.lastSampleTime + logSuffix);
        } catch (Exception e2) {
            throw new RuntimeException(e2);
        }
    }
}
