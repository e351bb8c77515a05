/*
 * Handles a compound button's checked-state change with one of several handlers, chosen by the
 * integer kind given at construction. Each handler casts target to the type it expects. Kinds 1,
 * 3, 4 and 6 call updatePurposeLegitInterest for a group id, pass the same state down to child
 * groups, and refresh an adapter; kinds 1 and 4 may also update the group's parent. Kinds 2 and 5
 * update vendor consent and can send an EventData to a listener. Any other kind forwards the
 * change to the listener held by a Chip.
 */
package app.cyvotra

import android.util.Log
import android.widget.CompoundButton
import androidx.camera.core.impl.x_2
import app.dispatch.HashCombiner
import com.google.android.material.chip.Chip
import com.google.android.material.chip.h
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.a_2
import com.lansano.otpublishers.headless.UI.TVUI.datautils.c_2
import com.lansano.otpublishers.headless.UI.TVUI.fragments.O_2
import com.lansano.otpublishers.headless.UI.TVUI.fragments.W_2
import com.lansano.otpublishers.headless.UI.TVUI.fragments.n_2
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.U_2
import org.json.JSONException
import uievents.EventData

/**
 * Checked-change listener whose behaviour is picked by [kind]; [target] is the object the chosen branch acts on.
 */
class CheckedChangeDispatcher(
  val target: Any,
  val kind: Int,
) : CompoundButton.OnCheckedChangeListener {

  /**
   * Pairs a plain Boolean callback with kind 0, the only branch that casts target to a function
   * type.
   */
  constructor(callback: (Boolean) -> Unit) : this(callback, 0)

  override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
    // Each branch casts target without a check, so a target that does not match its kind throws
    // ClassCastException on the first change; a kind outside 0..6 needs target to be a Chip.
    when (kind) {
      // switch preference callback, only for user presses
      0 -> {
        // A change made while the button is not pressed, such as a programmatic setChecked, is
        // dropped here and never reaches the callback.
        if (buttonView.isPressed) {
          @Suppress("UNCHECKED_CAST")
          (target as (Boolean) -> Unit).invoke(isChecked)
        }
      }
      1 -> {
        val fragment = target as n_2
        val id = fragment.j.optString("CustomGroupId")
        fragment.i.updatePurposeLegitInterest(id, isChecked)
        OTLogger.log(
          Log.ERROR,
          "OneTrust",
          "Error on sending UI events, listener set was found to be null.This could be because the activity has been recreated. \n Please set listener to get UI event callbacks."
        )
        // The two cases exclude each other. A group with SubGroups for which a_2.p returns true on
        // its Parent string passes the new state to every subgroup. A group without SubGroups for
        // which a_2.p returns false is a child whose parent may change. Any other combination
        // updates only the group itself.
        if (fragment.j.has("SubGroups") && a_2.p(fragment.j.optString("Parent"))) {
          val sdk = fragment.i
          val groupJSON = fragment.j
          try {
            // The array is fetched again on every pass. If one subgroup throws, the loop stops:
            // subgroups before it keep the new state and later ones do not.
            for (i in 0 until groupJSON.getJSONArray("SubGroups").length()) {
              sdk.updatePurposeLegitInterest(groupJSON.getJSONArray("SubGroups").getJSONObject(i).optString("CustomGroupId"), isChecked)
            }
          } catch (e: Exception) {
            x_2.logException("error while updating subgroup LI status on TV, err : ", e, 6, "OneTrust")
          }
        } else if (!fragment.j.has("SubGroups") && !a_2.p(fragment.j.optString("Parent"))) {
          val parent = fragment.j.optString("Parent")
          // Switching a child off always switches its parent off. Switching it on switches the
          // parent on only after the sibling check below.
          if (!isChecked) {
            fragment.i.updatePurposeLegitInterest(parent, false)
          } else {
            try {
              val dataUtils = c_2.i()
              val sdk = fragment.i
              val groupsJson = dataUtils.c
              // The parent is looked up only when the text of the names array contains the parent
              // id as a substring.
              if (groupsJson.names().toString().contains(parent)) {
                val array = groupsJson.optJSONArray(parent)
                // the parent is enabled only when none of its children is off
                var allChildrenOn = true
                for (i in 0 until array!!.length()) {
                  // For example, children with local statuses 1, 0, 1 end the scan at index 1, so
                  // the parent is left unchanged.
                  if (sdk.getPurposeLegitInterestLocal(array.getString(i)) == 0) {
                    allChildrenOn = false
                    break
                  }
                }
                if (allChildrenOn) {
                  fragment.i.updatePurposeLegitInterest(parent, true)
                }
              }
            } catch (e: JSONException) {
              x_2.logExceptionMessage("error while updating parent LI status on TV, err: ", e, 6, "OneTrust")
            }
          }
        }
        // The refresh comes after all status writes, so the list also shows the states passed to
        // subgroups and parents.
        val adapter2 = fragment.X
        adapter2?.refresh()
        val state = fragment.p0
        // p0 goes to 2 when it was 0 or 2, and to 3 for any other value (for example 1 or 3), so
        // toggling again leaves it where it is.
        fragment.p0 = if (state == 0 || state == 2) 2 else 3
      }
      2 -> {
        val fragment = target as O_2
        // The trim removes whitespace and control characters from both ends before the id is used
        // as the vendor key.
        val id = fragment.h.optString("id").trim { it <= ' ' }
        fragment.g.updateVendorConsent("google", id, isChecked)
        // Event type 15 carries 1 or 0 and is sent only when X is true; a missing listener is
        // logged, not thrown.
        if (fragment.X) {
          val eventData = EventData(15, 1)
          eventData.id = id
          eventData.value = if (isChecked) 1 else 0
          val listener = fragment.l
          if (listener != null) {
            listener.a(eventData)
          } else {
            OTLogger.log(
              Log.ERROR,
              "OneTrust",
              "Error on sending UI events, listener set was found to be null.This could be because the activity has been recreated. \n Please set listener to get UI event callbacks."
            )
          }
        }
        // fails when the SDK reference is missing
        fragment.i.javaClass
      }
      3 -> {
        // Unlike kind 1, this branch always emits event 11 and only passes state down to
        // subgroups; it never changes a parent.
        val fragment = target as W_2
        val id = fragment.k0.optString("CustomGroupId")
        fragment.i.updatePurposeLegitInterest(id, isChecked)
        val eventData = EventData(11, 1)
        eventData.id = id
        eventData.value = if (isChecked) 1 else 0
        val listener = fragment.m0
        if (listener != null) {
          listener.a(eventData)
        } else {
          OTLogger.log(
            Log.ERROR,
            "OneTrust",
            "Error on sending UI events, listener set was found to be null.This could be because the activity has been recreated. \n Please set listener to get UI event callbacks."
          )
        }
        if (fragment.k0.has("SubGroups") && a_2.p(fragment.k0.optString("Parent"))) {
          val sdk = fragment.i
          val groupJSON = fragment.k0
          try {
            for (i in 0 until groupJSON.getJSONArray("SubGroups").length()) {
              sdk.updatePurposeLegitInterest(groupJSON.getJSONArray("SubGroups").getJSONObject(i).optString("CustomGroupId"), isChecked)
            }
          } catch (e: Exception) {
            x_2.logException("error while updating subgroup LI status on TV, err : ", e, 6, "OneTrust")
          }
        }
        val adapter2 = fragment.o0
        adapter2?.refresh()
      }
      4 -> {
        // This follows the flow of kind 1 but uses the lowercase keys groupId, children and
        // parent. j and i are asserted non-null, so a null in either throws NullPointerException.
        val fragment = target as com.lansano.otpublishers.headless.cmp.ui.tv.fragments.c_2
        val group = fragment.j!!
        val id = group.optString("groupId")
        fragment.i!!.updatePurposeLegitInterest(id, isChecked)
        OTLogger.log(
          Log.ERROR,
          "OneTrust",
          "Error on sending UI events, listener set was found to be null.This could be because the activity has been recreated. \n Please set listener to get UI event callbacks."
        )
        if (fragment.j!!.has("children") && a_2.p(fragment.j!!.optString("parent"))) {
          val sdk = fragment.i!!
          val jsonObject = fragment.j!!
          try {
            for (i in 0 until jsonObject.getJSONArray("children").length()) {
              sdk.updatePurposeLegitInterest(jsonObject.getJSONArray("children").getJSONObject(i).optString("groupId"), isChecked)
            }
          } catch (e: Exception) {
            x_2.logError("error while updating subgroup LI status on TV, err : ", e.message, "TVPCDetail")
          }
        } else if (!fragment.j!!.has("children") && !a_2.p(fragment.j!!.optString("parent"))) {
          val parent = fragment.j!!.optString("parent")
          if (!isChecked) {
            fragment.i!!.updatePurposeLegitInterest(parent, false)
          } else {
            try {
              val sdk = fragment.i!!
              // Unlike kind 1, switching a child on sets its parent on directly, with no check of
              // the siblings.
              sdk.updatePurposeLegitInterest(parent, true)
            } catch (e: JSONException) {
              x_2.logError("error while updating parent LI status on TV, err: ", e.message, "TVPCDetail")
            }
          }
        }
        val adapter2 = fragment.Y
        adapter2?.refresh()
        val state = fragment.p0
        fragment.p0 = if (state == 0 || state == 2) 2 else 3
      }
      5 -> {
        val fragment = target as com.lansano.otpublishers.headless.cmp.ui.tv.fragments.O_2
        // The ?. chain gives null when j is null; a null id, or one that is empty after trimming,
        // skips the whole branch.
        val vendorId = fragment.j?.optString("id")?.trim { it <= ' ' }
        if (!vendorId.isNullOrEmpty()) {
          val sdk = fragment.i
          // A null i skips the consent update, but the event can still be sent when X is true.
          sdk?.updateVendorConsent("google", vendorId, isChecked)
          if (fragment.X) {
            val eventData = EventData(15, 1)
            eventData.id = vendorId
            eventData.value = if (isChecked) 1 else 0
            val listener = fragment.l
            if (listener != null) {
              listener.a(eventData)
            } else {
              OTLogger.log(
                Log.ERROR,
                "OneTrust",
                "Error on sending UI events, listener set was found to be null.This could be because the activity has been recreated. \n Please set listener to get UI event callbacks."
              )
            }
          }
        }
      }
      6 -> {
        // This passes state to every child whenever a children key exists, with no parent
        // condition, and emits event 11 for the group itself.
        val fragment = target as U_2
        val id = fragment.m0!!.optString("groupId")
        fragment.k?.updatePurposeLegitInterest(id, isChecked)
        val eventData = EventData(11, 1)
        eventData.id = id
        eventData.value = if (isChecked) 1 else 0
        val listener = fragment.o0
        if (listener != null) {
          listener.a(eventData)
        } else {
          OTLogger.log(Log.ERROR, "OneTrust", "Error on sending UI events, listener set was found to be null.This could be because the activity has been recreated. \n Please set listener to get UI event callbacks.")
        }
        // A failure while reading the children stops the loop early; it is logged as a warning
        // under fragment.a, not rethrown.
        if (fragment.m0!!.has("children")) {
          val sdk = fragment.k!!
          val jsonObject = fragment.m0!!
          try {
            for (i in 0 until jsonObject.getJSONArray("children").length()) {
              sdk.updatePurposeLegitInterest(jsonObject.getJSONArray("children").getJSONObject(i).optString("groupId"), isChecked)
            }
          } catch (e: Exception) {
            OTLogger.logWarning(fragment.a, HashCombiner.combine("error while updating subgroup LI status on TV, err : ", e.message))
          }
        }
        val adapter2 = fragment.q0
        adapter2?.refresh()
      }
      else -> {
        // This fallback passes buttonView and isChecked through unchanged; if chip.h is null, the
        // change is dropped.
        val chip = target as Chip
        val listener = chip.h
        listener?.onCheckedChanged(buttonView, isChecked)
      }
    }
  }
}
