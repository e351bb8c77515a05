package com.lansano.otpublishers.headless.UI.DataModels

/** An SDK of the SDK list, by its id ([a]) (ClickDispatcher kind 9). */
class f_2(@JvmField val a: String)
