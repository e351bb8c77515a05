package com.lansano.otpublishers.headless.cmp.ui.tv

import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.lansano.otpublishers.headless.UI.Helper.ViewHelper
import com.lansano.otpublishers.headless.UI.UIProperty.PCUIProperty
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules the TV screens' listeners go by: D-pad key codes, and the action buttons' order and focus links. */
@RunWith(RobolectricTestRunner::class)
class TvConsentRulesTest {
    @Test
    fun selectActsOnKeyUpAndArrowsMoveOnKeyDown() {
        fun code(key: Int, action: Int) = ViewHelper.mapKeyEvent(key, KeyEvent(action, key))
        assertEquals(21, code(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.ACTION_UP))
        assertEquals(21, code(KeyEvent.KEYCODE_ENTER, KeyEvent.ACTION_UP))
        assertEquals(0, code(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.ACTION_DOWN))
        assertEquals(
            listOf(22, 24, 25, 26),
            listOf(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN)
                .map { code(it, KeyEvent.ACTION_DOWN) }
        )
        assertEquals(0, code(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.ACTION_UP))
        assertEquals(0, code(KeyEvent.KEYCODE_BACK, KeyEvent.ACTION_DOWN))
    }

    private fun button(id: Int) = Button(RuntimeEnvironment.getApplication()).also { it.id = id }

    @Test
    fun buttonsGoByPositionHiddenOnesLeaveAndTheEndsKeepFocus() {
        val context = RuntimeEnvironment.getApplication()
        val (confirm, accept, reject) = listOf(button(1), button(2), button(3))
        val property = PCUIProperty().apply {
            savePreferencesButton.position = 3
            acceptAllButton.position = -1
            rejectAllButton.position = 1
        }
        val column = LinearLayout(context)
        val divider = View(context)
        val before = button(9)
        // A negative position counts as 0: accept, reject, confirm. Confirm last, so the divider comes before it.
        val order = TvButtonLayout.layoutWithDivider(column, confirm, accept, reject, before, divider, property, context.resources)
        assertEquals(listOf(accept, reject, confirm), order.map { it.view })
        assertEquals(listOf<View>(accept, reject, divider, confirm), (0 until column.childCount).map { column.getChildAt(it) })
        assertEquals(listOf(9, 2, 3), listOf(accept.nextFocusUpId, reject.nextFocusUpId, confirm.nextFocusUpId))
        assertEquals(listOf(3, 1, 1), listOf(accept.nextFocusDownId, reject.nextFocusDownId, confirm.nextFocusDownId))
        // Confirm in the middle hides the divider; a hidden button leaves the row, whose ends keep focus.
        property.rejectAllButton.position = 5
        TvButtonLayout.layoutWithDivider(column, confirm, accept, reject, before, divider, property, context.resources)
        assertEquals(View.GONE, divider.visibility)
        reject.visibility = View.GONE
        column.removeAllViews()
        val row = LinearLayout(context)
        assertEquals(listOf(accept, confirm), TvButtonLayout.layoutButtons(row, confirm, accept, reject, property, context.resources).map { it.view })
        assertEquals(listOf(2, 2, 1), listOf(accept.nextFocusLeftId, accept.nextFocusDownId, accept.nextFocusRightId))
        assertEquals(1, confirm.nextFocusRightId)
        assertEquals(2, TvButtonLayout.getFirstButtonId())
    }
}
