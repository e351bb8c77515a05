package com.lansano.otpublishers.headless.UI.UIProperty

/** The banner's UI properties (the name BannerCallback and ClickDispatcher use). */
typealias g_2 = BannerUiProperty
