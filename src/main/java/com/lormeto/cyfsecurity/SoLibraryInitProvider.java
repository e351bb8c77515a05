/*
 * Loads a native library at provider creation and starts a background thread around the
 * SensorDataBuilder singleton, with the same success and failure handling as
 * CYFWebViewInitProvider but no WebView step. Its strings go through
 * CYFWebViewInitProvider.decodeString, so initializing this class also initializes that class and
 * its key table. The content methods serve no data.
 */
package com.lormeto.cyfsecurity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import app.auth.ExceptionTraceRecorder;

public class SoLibraryInitProvider extends ContentProvider {
    public static String logTag = CYFWebViewInitProvider.decodeString("");
    public static String loadErrorMessage = CYFWebViewInitProvider.decodeString("");
    public static String libraryName = CYFWebViewInitProvider.decodeString("");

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
            // A load failure sets SensorDataBuilder.loadFailed and logs; a failure to start the
            // thread is only recorded through ExceptionTraceRecorder.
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
        // Returns true even after a load failure, unlike CYFWebViewInitProvider, which returns
        // false.
        return true;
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
