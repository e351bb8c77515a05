/*
 * Runs at provider creation to load a native library and start a background thread around the
 * SensorDataBuilder singleton. On API 28 and above, in any process other than the main one, it
 * also gives WebView a per-process data directory. Its log tag, messages and library name are
 * static strings passed once through decodeString when the class initializes, which also builds
 * the shared keyTable that SoLibraryInitProvider reuses. The content methods serve no data: they
 * return null, an empty type or zero rows.
 */
package com.lormeto.cyfsecurity;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import app.auth.ExceptionTraceRecorder;
import app.logging.Logger2;

public class CYFWebViewInitProvider extends ContentProvider {

    /**
     * Filled lazily by decodeString with Short.MAX_VALUE (32767) entries, each in 0..62 because of
     * the % 63, and shared by every caller of decodeString.
     */
    public static char[] keyTable;

    // Builds the key table on first use, then XORs each input character with its entry.
    public static String decodeString(String str) {
        int i = 3;
        if (keyTable == null) {
            keyTable = new char[Short.MAX_VALUE];
            for (int i2 = 0; i2 < Short.MAX_VALUE; i2++) {
                // Each entry feeds the next through i, so the table can only be built in index
                // order, starting from the seed 3.
                keyTable[i2] = (char) ((i + (i2 ^ i) + 66) % 63);
                i = keyTable[i2];
            }
        }
        char[] charArray = new char[str.length()];
        char[] charArray2 = str.toCharArray();
        // Character i3 uses key entry i3, so an input longer than 32767 characters indexes past
        // the table and throws ArrayIndexOutOfBoundsException. charArray starts as zeros, so the
        // addition gives plain XOR.
        for (int i3 = 0; i3 < str.length(); i3++) {
            charArray[i3] = (char) (charArray[i3] + (charArray2[i3] ^ keyTable[i3]));
        }
        return new String(charArray);
    }

    /**
     * Forwards to decodeString unchanged.
     */
    public static String a(String str) {
        return decodeString(str);
    }
    /**
     * Decoded once at class initialization; the first of these calls builds keyTable.
     */
    public static String libraryName = decodeString("");
    public static String logTag = decodeString("");
    public static String loadErrorMessage = decodeString("");
    public static String dataDirErrorMessage = decodeString("");

    @Override
    public final int delete(Uri uri, String str, String[] strArr) {
        return 0;
    }

    @Override
    public final String getType(Uri uri) {
        return "";
    }

    @Override
    public final Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public final boolean onCreate() {
        try {
            // If loadLibrary or reading INSTANCE fails, the outer catch sets
            // SensorDataBuilder.loadFailed and logs, and no thread is started. A failure while
            // starting the thread is caught separately and only recorded, leaving loadFailed
            // unchanged.
            System.loadLibrary(libraryName);
            SensorDataBuilder sensorDataBuilder = SensorDataBuilder.INSTANCE;
            try {
                new Thread(new SensorDataRunnable(sensorDataBuilder)).start();
            } catch (Exception e) {
                ExceptionTraceRecorder.logException(e);
            }
        } catch (UnsatisfiedLinkError | Exception th) {
            SensorDataBuilder.loadFailed = true;
            Log.e(logTag, loadErrorMessage + th.getMessage(), th);
        }
        try {
            // Application.getProcessName and WebView.setDataDirectorySuffix exist only from API
            // 28. The suffix is set only when the process name differs from the package name, so
            // the main process keeps the default WebView directory. It must come before any
            // WebView is created in the process, which ContentProvider.onCreate allows because it
            // runs before Application.onCreate.
            if (Build.VERSION.SDK_INT >= 28) {
                Context context = getContext();
                if (context != null) {
                    String processName = Application.getProcessName();
                    if (!context.getPackageName().equals(processName)) {
                        WebView.setDataDirectorySuffix(processName);
                    }
                }
            }
            // Returns false whether or not the suffix was set or an exception was logged.
            return false;
        } catch (Exception e2) {
            Logger2.log(logTag, dataDirErrorMessage + e2.getLocalizedMessage());
            return false;
        }
    }

    @Override
    public final Cursor query(Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        return null;
    }

    @Override
    public final int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
        return 0;
    }
}
