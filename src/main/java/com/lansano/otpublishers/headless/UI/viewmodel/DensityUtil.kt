package com.lansano.otpublishers.headless.UI.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.lansano.otpublishers.headless.Internal.Preferences.PreferenceStore

/** The view model that MultiViewModelFactory kind 1 makes, over the stored consent. */
class DensityUtil(application: Application, val preferenceStore: PreferenceStore) : AndroidViewModel(application)
