/*
 * Builds one of several view models, chosen by the kind set at construction. Kind 0 gives
 * PreferenceCenterViewModel and kind 1 gives DensityUtil, both over a PreferenceStore built with
 * 0. The FeatureFlagStore constructor sets kind 2.
 */
package com.lansano.otpublishers.headless.UI.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lansano.otpublishers.headless.Internal.Preferences.PreferenceStore
import app.ui.consent.PreferencesViewModel
import app.prefs.FeatureFlagStore

class MultiViewModelFactory : ViewModelProvider.Factory {
    val kind: Int
    /**
     * Holds the Application or the FeatureFlagStore; create casts it back according to kind.
     */
    val dependency: Any

    constructor(application: Application, kind: Int) {
        this.kind = kind
        this.dependency = application
    }

    constructor(preferencesStore: FeatureFlagStore) {
        this.kind = 2
        this.dependency = preferencesStore
    }

    /**
     * For kinds 0 and 1, modelClass is ignored.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        when (this.kind) {
            0 -> {
                val application = this.dependency as Application
                val preferenceStore = PreferenceStore(application, 0)
                return PreferenceCenterViewModel(
                    application,
                    preferenceStore
                ) as T
            }

            1 -> {
                val application = this.dependency as Application
                val preferenceStore = PreferenceStore(application, 0)
                return DensityUtil(
                    application,
                    preferenceStore
                ) as T
            }

            else -> {
                // Any class other than PreferencesViewModel is created through its no-argument
                // constructor, and reflection throws if it has none.
                val viewModel = if (modelClass == PreferencesViewModel::class.java) {
                    PreferencesViewModel(this.dependency as FeatureFlagStore)
                } else {
                    modelClass.getDeclaredConstructor().newInstance() as ViewModel
                }
                @Suppress("UNCHECKED_CAST")
                return viewModel as T
            }
        }
    }
}
