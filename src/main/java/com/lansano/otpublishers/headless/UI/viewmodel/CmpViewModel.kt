package com.lansano.otpublishers.headless.UI.viewmodel

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK

/** The consent screens' view model over the SDK and the active profile's stored data (CmpViewModelFactory). */
class CmpViewModel(application: Application, val sdk: OTPublishersHeadlessSDK, val preferences: SharedPreferences) :
    AndroidViewModel(application)
