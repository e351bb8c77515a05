package com.lansano.otpublishers.headless.Internal.Helper

/** A helper of the kind it is made with (app.adapter.AdapterHolder kind 13 holds one of kind 21). */
class d_2(@JvmField val kind: Int)
