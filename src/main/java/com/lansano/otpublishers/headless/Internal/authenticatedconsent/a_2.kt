package com.lansano.otpublishers.headless.Internal.authenticatedconsent

/**
 * A consent to sync to a signed-in user's profile: the consent string [a], the TCF string [b], the GPP
 * string [c], the additional consent [d], and when it was given [e] (epoch ms).
 */
class a_2(
    @JvmField val a: String?,
    @JvmField val b: String?,
    @JvmField val c: String?,
    @JvmField val d: String?,
    @JvmField val e: Long,
)
