/*
 * Supplies CmpViewModel with the application, an SDK instance and the SharedPreferences it should
 * read. create picks that store from e.a and the OT_ENABLE_MULTI_PROFILE flag. When both hold it
 * uses a mode-0 ActiveProfilePreferences, when only the flag holds a mode-1 one, and otherwise the
 * plain default user file.
 */
package com.lansano.otpublishers.headless.UI.viewmodel

import android.util.Log
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.camera.core.impl.x_2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.e
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import userprefs.UserPreferences

/**
 * Creates and injects the required dependency for CmpViewModel.
 */
class CmpViewModelFactory(
    val application: Application,
    val sdk: OTPublishersHeadlessSDK?,
) : ViewModelProvider.Factory {

    /**
     * The requested class is not checked; the result is always a CmpViewModel cast to T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val preferenceManager =
            application.getSharedPreferences(
                "com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER",
                Context.MODE_PRIVATE
            )

        // These are filled by the two flag checks below and read when the final store is chosen.
        var actualSharePrefToUse: SharedPreferences? = null
        var userPrefForCmpData: SharedPreferences? = null
        var userPrefToUse: SharedPreferences? = null
        var isMultiProfileEnabled = false

        if (e.a) {
            val userPrefToCheck = when {
                e.a -> UserPreferences(
                    application,
                    0,
                    ".OT_CMP_DEFAULT_USER"
                )

                else -> UserPreferences(
                    application,
                    0,
                    "OTT_DEFAULT_USER"
                )
            }.getPreferences()
            // Inside this if the when picks .OT_CMP_DEFAULT_USER, because e.a is set.
            if (x_2.readFlag(false, userPrefToCheck, "OT_ENABLE_MULTI_PROFILE")) {
                // The active id comes from the default file; an absent id gives an empty string.
                val activeProfileId =
                    preferenceManager.getString("OT_ACTIVE_PROFILE_ID", "")
                OTLogger.log(
                    Log.DEBUG,
                    TAG,
                    "activeprofileId = $activeProfileId"
                )
                isMultiProfileEnabled = true
                userPrefForCmpData =
                    ActiveProfilePreferences(
                        application,
                        preferenceManager,
                        activeProfileId,
                        0
                    )
            }
        }
        // Runs when e.a is false or the first flag was off; with e.a set it reads the same flag
        // file again.
        if (!isMultiProfileEnabled) {
            val userPrefToCheck = when {
                e.a -> UserPreferences(
                    application,
                    0,
                    ".OT_CMP_DEFAULT_USER"
                )

                else -> UserPreferences(
                    application,
                    0,
                    "OTT_DEFAULT_USER"
                )
            }.getPreferences()

            if (x_2.readFlag(false, userPrefToCheck, "OT_ENABLE_MULTI_PROFILE")) {
                val activeProfileId =
                    preferenceManager.getString("OT_ACTIVE_PROFILE_ID", "")
                userPrefToUse =
                    ActiveProfilePreferences(
                        application,
                        preferenceManager,
                        activeProfileId,
                        1
                    )
                isMultiProfileEnabled = true
            }
        }

        // Example: e.a true and the flag on gives the mode-0 store; e.a false and the flag on
        // gives the mode-1 store; the flag off gives preferenceManager.
        if (e.a && isMultiProfileEnabled) {
            actualSharePrefToUse = userPrefForCmpData
        } else if (isMultiProfileEnabled) {
            actualSharePrefToUse = userPrefToUse
        } else {
            actualSharePrefToUse = preferenceManager
        }

        // A null sdk is replaced by a new OTPublishersHeadlessSDK built from the application.
        @Suppress("KotlinConstantConditions")
        return CmpViewModel(
            application,
            sdk ?: OTPublishersHeadlessSDK(application),
            actualSharePrefToUse!!,
        ) as T
    }

    private companion object {
        private const val TAG = "OTCMP"
    }
}
