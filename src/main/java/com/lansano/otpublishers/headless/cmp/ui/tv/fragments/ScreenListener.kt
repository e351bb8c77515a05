package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

/** Hears the vendor list filter's choice: the vendor type ("IAB" or "GOOGLE") and the chosen purposes (id to name). */
interface ScreenListener {
    fun onFilterApplied(vendorType: String, selectedPurposes: HashMap<String, Any>)
}
