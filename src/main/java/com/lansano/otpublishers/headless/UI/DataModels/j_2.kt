package com.lansano.otpublishers.headless.UI.DataModels

/** An item of a consent list that a click hands on by its id ([a]) (ClickDispatcher kinds 5-7). */
class j_2(@JvmField val a: String)
