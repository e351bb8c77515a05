/*
 * Routes a click on one of six consent or legitimate-interest switches to update calls on the
 * fragment, choosing the branch by the toggleType fixed at construction. The consent branches pass
 * the switch's checked state and the switch itself to updateGroupConsent, then update first-party
 * cookie consent. The legitimate-interest branches send the checked state to the SDK, report it to
 * the event listener when one is set, and apply it back to the switch. The parent branches also
 * cascade the state to their sub-group switches and catch and log a JSONException; the group
 * branches catch nothing.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import events.EventData

import android.view.View

import androidx.camera.core.impl.o
import androidx.camera.core.impl.x_2

import org.json.JSONException

/**
 * toggleType 0, 1 and 2 select the parent switches and 3 and 4 the group consent switches; any
 * other value falls through to the group legitimate-interest branch.
 */
class ConsentToggleClickListener(
    private val fragment: PostTask,
    private val toggleType: Int
) : View.OnClickListener {
    
    override fun onClick(v: View) {
        when (toggleType) {
            0 -> { // parentGroupConsentToggle
                try {
                    fragment.updateGroupConsent(fragment.groupId, fragment.parentGroupConsentToggle.isChecked, fragment.parentGroupConsentToggle)
                    // This is true only when groupJson and its firstPartyCookies array both exist
                    // and the array has at least one entry. A missing JSON or array yields null,
                    // and null == true is false, so cookie consent is then left alone.
                    val hasCookie = fragment.groupJson?.optJSONArray("firstPartyCookies")?.length()?.let { it > 0 } == true
                    if (hasCookie) {
                        fragment.updateFirstPartyCookieConsent(fragment.groupId, fragment.parentGroupConsentToggle.isChecked)
                    }
                    // The consent parents pass false as the second argument, while the
                    // legitimate-interest parent passes true.
                    fragment.updateSubGroupToggles(fragment.parentGroupConsentToggle, false)
                } catch (e: JSONException) {
                    x_2.logError("Error in setting subgroup consent parent for parentGroupConsentToggle ", e.message, "OneTrust")
                }
            }
            1 -> { // parentGroupConsentToggleNonIab
                try {
                    fragment.updateGroupConsent(fragment.groupId, fragment.parentGroupConsentToggleNonIab.isChecked, fragment.parentGroupConsentToggleNonIab)
                    val hasCookie = fragment.groupJson?.optJSONArray("firstPartyCookies")?.length()?.let { it > 0 } == true
                    if (hasCookie) {
                        fragment.updateFirstPartyCookieConsent(fragment.groupId, fragment.parentGroupConsentToggleNonIab.isChecked)
                    }
                    fragment.updateSubGroupToggles(fragment.parentGroupConsentToggleNonIab, false)
                } catch (e: JSONException) {
                    x_2.logError("Error in setting subgroup consent parent for parentGroupConsentToggleNonIab ", e.message, "OneTrust")
                }
            }
            2 -> { // parentGroupLegitIntToggle
                try {
                    val shouldLegitInterest = fragment.parentGroupLegitIntToggle.isChecked
                    // This is a safe call, so without an SDK instance the update is skipped but
                    // the event and the switch state still go ahead.
                    fragment.otPublishersHeadlessSDK?.updatePurposeLegitInterest(fragment.groupId, shouldLegitInterest)
                    val eventData = EventData(11, 1).apply {
                        groupId = fragment.groupId
                        // Status mirrors the switch, so unchecking it sends status 0 and checking
                        // it sends 1.
                        status = if (shouldLegitInterest) 1 else 0
                    }
                    if (fragment.eventListener != null) {
                        o.sendUiEvent(eventData, fragment.eventListener)
                    }
                    fragment.applyToggleState(fragment.parentGroupLegitIntToggle, shouldLegitInterest)
                    fragment.updateSubGroupToggles(fragment.parentGroupLegitIntToggle, true)
                } catch (e: JSONException) {
                    x_2.logError("Error in setting subgroup consent parent for parentGroupLegitIntToggle ", e.message, "OneTrust")
                }
            }
            3 -> { // groupConsentToggle
                fragment.updateGroupConsent(fragment.groupId, fragment.groupConsentToggle.isChecked, fragment.groupConsentToggle)
                val shouldConsent = fragment.groupConsentToggle.isChecked
                // Unlike the parent branches, cookie consent is updated here even when the group
                // lists no first-party cookies.
                fragment.updateFirstPartyCookieConsent(fragment.groupId, shouldConsent)
            }
            4 -> { // groupConsentToggleNonIab
                fragment.updateGroupConsent(fragment.groupId, fragment.groupConsentToggleNonIab.isChecked, fragment.groupConsentToggleNonIab)
                val shouldConsent = fragment.groupConsentToggleNonIab.isChecked
                fragment.updateFirstPartyCookieConsent(fragment.groupId, shouldConsent)
            }
            else -> { // groupLegIntToggle
                val shouldLegitInterest = fragment.groupLegIntToggle.isChecked
                fragment.otPublishersHeadlessSDK?.updatePurposeLegitInterest(fragment.groupId, shouldLegitInterest)
                val eventData = EventData(11, 1).apply {
                    groupId = fragment.groupId
                    status = if (shouldLegitInterest) 1 else 0
                }
                if (fragment.eventListener != null) {
                    o.sendUiEvent(eventData, fragment.eventListener)
                }
                fragment.applyToggleState(fragment.groupLegIntToggle, shouldLegitInterest)
            }
        }
    }
}
