package com.lansano.otpublishers.headless.UI.DataModels

/** An SDK of the SDK list: its id, name, description and the state its switch shows. */
data class ConsentItem(val sdkId: String, val name: String, val description: String?, val state: ConsentToggleState)

/** An SDK's consent as its switch shows it; NoToggle for an SDK without a stored status. */
enum class ConsentToggleState { Grant, Deny, NoToggle }
