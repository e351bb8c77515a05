/*
 * Routes clicks from many views through one View.OnClickListener. The constructor's kind picks a
 * branch, and target and data are cast to whatever that branch expects, so a mismatched pair
 * throws ClassCastException when the view is clicked, not when the listener is built. Branches
 * either forward text or an item value to a callback, set toggle or radio-style check state, push
 * an all-items consent choice to an SDK object and refresh a view model, or show a details dialog
 * fragment.
 */
package app.ui.consent

import android.os.Bundle
import android.view.View
import android.widget.EditText

import androidx.fragment.app.FragmentActivity

import viewstate.ViewStateUtils
import app.factory.DetailsFragmentFactory
import app.toggle.ToggleState
import app.tracking.Tracker

import com.solraren.android.analytics.internal.features.clientmode.ui.developer.DeveloperActivationActivity

import org.json.JSONArray
import org.json.JSONObject

/**
 * kind is read on every click: values 0 to 10 have their own branch, and any other value falls to
 * the last one.
 */
class ClickDispatcher(
    val kind: Int,
    val target: Any?,
    val data: Any?
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val activity = target as DeveloperActivationActivity
                activity.G((data as EditText).text.toString())
            }
            1 -> {
                // Tracks event 3, then sets checked only when it is false, so repeated clicks
                // never uncheck it; kind 2 does exactly the same.
                val holder = target as ToggleState
                (data as Tracker).track(3)
                if (!holder.checked) holder.checked = true
            }
            2 -> {
                val holder = target as ToggleState
                (data as Tracker).track(3)
                if (!holder.checked) holder.checked = true
            }
            3 -> {
                val adapter = target as com.lansano.otpublishers.headless.UI.adapter.i_2
                val fragment = com.lansano.otpublishers.headless.UI.fragment.r_2()
                val bundle = Bundle()
                bundle.putString("string", "OT_IAB_ILLUSTRATION_DETAILS_TAG")
                fragment.arguments = bundle
                fragment.l = adapter.d
                fragment.h0 = data as JSONObject
                fragment.g = adapter.k
                if (!fragment.isAdded) {
                    val transaction = (adapter.l as FragmentActivity).supportFragmentManager.beginTransaction()
                    // The fragment is removed in the same transaction it is shown in;
                    // DialogFragment.show adds it under the tag and commits the transaction.
                    transaction.remove(fragment)
                    fragment.show(transaction, "OT_IAB_ILLUSTRATION_DETAILS_TAG")
                }
            }
            4 -> {
                val adapter = target as com.lansano.otpublishers.headless.UI.adapter.D_2
                // Radio-style selection: the previously checked view is cleared, the clicked
                // item's view is checked, and adapter.g remembers it for the next click. On the
                // first click g is null, so nothing is cleared.
                adapter.g?.let { it.isChecked = false }
                val item = data as com.lansano.otpublishers.headless.UI.adapter.C_2
                item.v.isChecked = true
                adapter.g = item.v
            }
            5 -> {
                // Kinds 5 to 7 each pass item.a of the clicked item to a callback held by the
                // adapter.
                val adapter = target as com.lansano.otpublishers.headless.UI.adapter.F_2
                val item = data as com.lansano.otpublishers.headless.UI.DataModels.j_2
                adapter.y.invoke(item.a)
            }
            6 -> {
                val adapter = target as com.lansano.otpublishers.headless.UI.adapter.L_2
                val item = data as com.lansano.otpublishers.headless.UI.DataModels.j_2
                adapter.z.invoke(item.a)
            }
            7 -> {
                val adapter = target as com.lansano.otpublishers.headless.UI.adapter.N_2
                val item = data as com.lansano.otpublishers.headless.UI.DataModels.j_2
                adapter.y.invoke(item.a)
            }
            8 -> {
                val fragment = target as com.lansano.otpublishers.headless.UI.fragment.o
                val property = data as com.lansano.otpublishers.headless.UI.UIProperty.g_2
                com.lansano.otpublishers.headless.Internal.a_2.g(fragment.requireContext(), property.l.d_3 as String)
            }
            9 -> {
                val fragment = target as com.lansano.otpublishers.headless.UI.fragment.A_2
                val isChecked = (data as com.lansano.otpublishers.headless.databinding.g_2).e.isChecked
                val vm = fragment.b.value as com.lansano.otpublishers.headless.UI.viewmodel.d_2
                // Both collections are cleared first, so ids holds only the items read from vm.t
                // now. Keys come from vm.n.p, and items whose key is null get no map entry.
                val ids = vm.p
                ids.clear()
                val map = vm.q
                map.clear()
                for (vi in ViewStateUtils.unwrap(vm.t) as Iterable<com.lansano.otpublishers.headless.UI.DataModels.f_2>) {
                    ids.add(vi.a)
                    val key = vm.n.p(vi.a)
                    if (key != null) {
                        map.put(key, ids)
                    }
                }
                // When vm.f is null no SDK update happens, but vm.d() still runs.
                vm.f?.let { sdk ->
                    val jsonArr = JSONArray()
                    for (id in ids) jsonArr.put(id)
                    sdk.updateAllSDKConsentStatus(jsonArr, isChecked)
                }
                vm.d()
            }
            10 -> {
                val fragment = target as com.lansano.otpublishers.headless.UI.fragment.K_2
                val isChecked = (data as com.lansano.otpublishers.headless.databinding.h_2).b.isChecked
                val vm = fragment.b.value as com.lansano.otpublishers.headless.UI.viewmodel.e
                // Same pattern for the vendor-wide switch: the SDK call is skipped when vm.h is
                // null, and vm.f() runs either way.
                vm.h?.let { sdk ->
                    sdk.updateAllVendorsConsentLocal(ViewStateUtils.unwrap(vm.l) as String, isChecked)
                }
                vm.f()
            }
            else -> {
                val adapter = target as com.lansano.otpublishers.headless.cmp.ui.mobile.adapters.f_2
                val json = data as JSONObject
                val fragment = DetailsFragmentFactory.create(
                    adapter.f,
                    json,
                    adapter.g
                )
                fragment.g = adapter.h
                if (!fragment.isAdded) {
                    (adapter.e_2 as? FragmentActivity)?.supportFragmentManager?.apply {
                        val transaction = beginTransaction()
                        transaction.remove(fragment)
                        fragment.show(transaction, "OT_IAB_ILLUSTRATION_DETAILS_TAG")
                    }
                }
            }
        }
    }
}
