package com.lansano.otpublishers.headless.databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.lansano.otpublishers.headless.R

/** The mobile banner's views (layout ot_banner_fragment), as BannerCallback kind 14 binds them. */
class BannerBinding(
    /** The description. */
    @JvmField val a: TextView,
    /** The additional description after the description. */
    @JvmField val b: TextView,
    /** The additional description after the IAB vendors' texts. */
    @JvmField val c: TextView,
    /** The additional description after the title. */
    @JvmField val d: TextView,
    /** The IAB vendors' description. */
    @JvmField val e: TextView,
    /** The IAB vendors' title. */
    @JvmField val f: TextView,
    /** The banner's background. */
    @JvmField val g: View,
    /** The logo. */
    @JvmField val h: ImageView,
    /** The title. */
    @JvmField val i: TextView,
    /** The description's block. */
    @JvmField val j: View,
    /** Allow all. */
    @JvmField val k: Button,
    /** The vendor list button. */
    @JvmField val l: Button,
    /** The footer of buttons. */
    @JvmField val m: View,
    /** The close icon. */
    @JvmField val n: ImageView,
    /** The close text as a button. */
    @JvmField val o: TextView,
    /** The close text as a link. */
    @JvmField val p: TextView,
    /** The policy link. */
    @JvmField val q: TextView,
    /** Preferences. */
    @JvmField val r: Button,
    /** Reject all. */
    @JvmField val s: Button,
    /** The scrolled content between the header and the footer. */
    @JvmField val t: View,
    /** The vendor list link. */
    @JvmField val u: TextView,
    /** The header's close icon (the "one_third" layout). */
    @JvmField val v: ImageView,
    /** The header's title (the "one_third" layout). */
    @JvmField val w: TextView,
    /** The header (the "one_third" layout). */
    @JvmField val x: View
) {
    companion object {
        @JvmStatic
        fun bind(root: View) = BannerBinding(
            root.findViewById(R.id.banner_description), root.findViewById(R.id.banner_additional_after_description),
            root.findViewById(R.id.banner_additional_after_dpd), root.findViewById(R.id.banner_additional_after_title),
            root.findViewById(R.id.banner_dpd_description), root.findViewById(R.id.banner_dpd_title),
            root.findViewById(R.id.banner_root), root.findViewById(R.id.banner_logo), root.findViewById(R.id.banner_title),
            root.findViewById(R.id.banner_description_block), root.findViewById(R.id.banner_allow_all),
            root.findViewById(R.id.banner_vendor_list_button), root.findViewById(R.id.banner_footer),
            root.findViewById(R.id.banner_close), root.findViewById(R.id.banner_close_button),
            root.findViewById(R.id.banner_close_link), root.findViewById(R.id.banner_policy_link),
            root.findViewById(R.id.banner_preferences), root.findViewById(R.id.banner_reject_all),
            root.findViewById(R.id.banner_content), root.findViewById(R.id.banner_vendor_list_link),
            root.findViewById(R.id.banner_header_close), root.findViewById(R.id.banner_header_title),
            root.findViewById(R.id.banner_header)
        )
    }
}
