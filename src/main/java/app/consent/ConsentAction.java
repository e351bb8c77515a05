/*
 * Names the consent actions a user can take on a banner, a preference center, a vendor list or a
 * tracking prompt, and gives each one a display label that getStringValue returns.
 */
package app.consent;

public enum ConsentAction {
    /**
     * Labels are not unique. placeholder, appTrackingConfirm and appTrackingOptOut all read
     * Invalid, and consentPurposesConfirm shares its label with ucPreferenceCenterConfirm, so a
     * label cannot be mapped back to a single constant.
     */
    placeholder("Invalid"),
    bannerAllowAll("Banner - Allow All"),
    bannerRejectAll("Banner - Reject All"),
    bannerContinueWithoutAccepting("Banner - Continue Without Accepting"),
    bannerClose("Banner - Close"),
    preferenceCenterAllowAll("Preference Center - Allow All"),
    preferenceCenterRejectAll("Preference Center - Reject All"),
    preferenceCenterConfirm("Preference Center - Confirm"),
    preferenceCenterClose("Preference Center - Close"),
    consentPurposesConfirm("UC Preference Center - Confirm"),
    consentPurposesClose("UC Preference Center - Close"),
    vendorListConfirm("VendorList - Confirm"),
    appTrackingConfirm("Invalid"),
    appTrackingOptOut("Invalid"),
    ucPreferenceCenterConfirm("UC Preference Center - Confirm");



    private String stringValue;

    ConsentAction(String stringValue) {
        this.stringValue = stringValue;
    }

    public final String getStringValue() {
        return stringValue;
    }
}
