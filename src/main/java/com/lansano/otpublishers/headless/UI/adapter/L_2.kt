package com.lansano.otpublishers.headless.UI.adapter

/** A consent list whose item click hands the item's id to [z] (ClickDispatcher). */
class L_2(@JvmField val z: (String) -> Unit)
