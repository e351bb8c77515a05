package com.lansano.otpublishers.headless.UI.adapter

/** A consent list whose item click hands the item's id to [y] (ClickDispatcher). */
class F_2(@JvmField val y: (String) -> Unit)
