package com.lansano.otpublishers.headless.UI.UIProperty

import accessibility.DescriptionProvider
import app.telemetry.ColorProperty
import callbacks.GetResponseCallback

/** The vendor list screen's colours, texts, filter and buttons. */
class VendorListUiProperty {
    var backgroundColor: String? = null
    var lineBreakColor: String? = null
    var toggleActiveColor: String? = null
    var toggleInactiveColor: String? = null
    var filterTitleLabel: String? = null
    var filterVendorListTitle: String? = null
    var filterOnColor: String? = null
    var filterColor: String? = null
    var itemTitleColor: String? = null
    var vendorNameColor: String? = null
    var headerColor: String? = null
    var vendorsTypeHeader: String? = null
    var purposesHeader: String? = null
    var pageHeaderTitle: String? = null
    var iabVendorsTitle: String? = null
    var googleVendorsTitle: String? = null
    var generalVendorsTitle: String? = null
    var allowAllConsent: ColorProperty = ColorProperty()
    var filterCloseText: ColorProperty = ColorProperty()
    var filterItemTitle: ColorProperty = ColorProperty()
    var purposeItemTitle: ColorProperty = ColorProperty()
    var savePreferencesButton: ButtonProperty = ButtonProperty()
    var filterApplyButton: ButtonProperty = ButtonProperty()
    var backButton: DescriptionProvider = DescriptionProvider()
    var filterIcon: DescriptionProvider = DescriptionProvider()
    var searchBar: SearchBarProperty = SearchBarProperty()
    /** Holds the page header's ColorProperty. */
    var pageHeader: GetResponseCallback = GetResponseCallback(24).apply { value = ColorProperty() }
}
