package com.lansano.otpublishers.headless.UI.UIProperty

import accessibility.DescriptionProvider
import app.telemetry.ColorProperty

/** The SDK list screen's colours, texts, filter and buttons. */
class SdkListUiProperty {
    var backgroundColor: String? = null
    var lineBreakColor: String? = null
    var filterSdkListTitle: String? = null
    var filterTitleLabel: String? = null
    var purposesHeader: String? = null
    var filterOnColor: String? = null
    var filterColor: String? = null
    var itemTitleColor: String? = null
    var sdkNameColor: String? = null
    var sdkListText: String? = null
    var interactionChoiceText: String? = null
    var activeText: String? = null
    var inActiveText: String? = null
    /** show holds the filter's label, fontSize its selected and voiceOverText its unselected label. */
    var filterAria: TextStyle = TextStyle(1)
    var headerTitle: ColorProperty = ColorProperty()
    var allowAllConsent: ColorProperty = ColorProperty()
    var filterCloseText: ColorProperty = ColorProperty()
    var filterItemTitle: ColorProperty = ColorProperty()
    var sdkItemTitle: ColorProperty = ColorProperty()
    var filterApplyButton: ButtonProperty = ButtonProperty()
    var backButton: DescriptionProvider = DescriptionProvider()
    var searchBar: SearchBarProperty = SearchBarProperty()
}
