package com.lansano.otpublishers.headless.cmp.ui.tv

import android.content.res.Resources
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.UIProperty.PCUIProperty

import app.consent2.ExecutorHolder

/**
 * Each layout call overwrites this shared list, so getFirstButtonId reflects whichever layout ran
 * last.
 */
internal object TvButtonLayout {
    // Last laid-out buttons, used by getFirstButtonId() and the screens' focus listeners
    var buttons: List<ButtonWithPosition> = emptyList()

    /**
     * Lays the visible buttons out as one row of equal-width buttons. Missing or negative
     * positions count as 0, and lower positions come first. The stable sort keeps the confirm,
     * accept, reject order on ties. Example: confirm 1, accept 3, reject 2 gives confirm, reject,
     * accept.
     */
    fun layoutButtons(
        container: LinearLayout,
        confirmButton: Button,
        acceptButton: Button,
        rejectButton: Button,
        pcUIProperties: PCUIProperty?,
        resources: Resources
    ): List<ButtonWithPosition> {
        val buttonsAndPositions = mutableListOf<ButtonWithPosition>()

        // Create a list to map visible buttons to their positions
        if (confirmButton.visibility == View.VISIBLE) {
            val confirmPosition = pcUIProperties?.savePreferencesButton?.position ?: 0
            buttonsAndPositions.add(
                ButtonWithPosition(
                    if (confirmPosition >= 0) confirmPosition else 0,
                    confirmButton,
                    true
                )
            )
        }
        if (acceptButton.visibility == View.VISIBLE) {
            val allowPosition = pcUIProperties?.acceptAllButton?.position ?: 0
            buttonsAndPositions.add(
                ButtonWithPosition(
                    if (allowPosition >= 0) allowPosition else 0,
                    acceptButton,
                    false
                )
            )
        }
        if (rejectButton.visibility == View.VISIBLE) {
            val declinePosition = pcUIProperties?.rejectAllButton?.position ?: 0
            buttonsAndPositions.add(
                ButtonWithPosition(
                    if (declinePosition >= 0) declinePosition else 0,
                    rejectButton,
                    false
                )
            )
        }
        
        // Sort buttons by their position in ascending order
        buttonsAndPositions.sortBy { it.position }
        
        // Store for getFirstButtonId()
        buttons = buttonsAndPositions

        // Remove accept, reject, and confirm buttons from the container
        container.removeView(confirmButton)
        // All three are removed, but only visible ones are added back, so hidden buttons leave the
        // container.
        container.removeView(acceptButton)
        container.removeView(rejectButton)

        // Add buttons back to the container in the correct order
        buttonsAndPositions.forEachIndexed { index, item ->
            val isLastButton = index == buttonsAndPositions.size - 1
            
            item.view.maxLines = 3
            item.view.ellipsize = TextUtils.TruncateAt.END
            
            // Inserting at indexes 0 to n-1 puts the buttons ahead of any other children still in
            // the container.
            container.addView(item.view, index, createLayoutParams(isLastButton, true, resources))
        }
        
        // Setup focus relationships for a horizontal row of buttons
        if (buttonsAndPositions.isNotEmpty()) {
            buttonsAndPositions.forEachIndexed { index, item ->
                // DOWN stays on the button itself
                item.view.nextFocusDownId = item.view.id
                // Previous focus goes to the button before, the first button keeps it on itself
                ExecutorHolder.setNextFocusStart(
                    item.view,
                    if (index == 0) item.view.id else buttonsAndPositions[index - 1].view.id
                )
                // Next focus goes to the button after, the last button keeps it on itself
                ExecutorHolder.setNextFocusEnd(
                    item.view,
                    if (index == buttonsAndPositions.size - 1) item.view.id else buttonsAndPositions[index + 1].view.id
                )
            }
        }

        container.post {
        }

        return buttonsAndPositions
    }

    /**
     * Stacks the visible buttons vertically, in the same order as layoutButtons, with a divider
     * beside the confirm button. The divider shows only with two or more buttons and the confirm
     * button first, last or absent. Example: confirm, accept puts it after confirm; accept,
     * confirm, reject hides it.
     */
    fun layoutWithDivider(
        container: LinearLayout,
        confirmButton: Button,
        acceptButton: Button,
        rejectButton: Button,
        prevDeviceBtn: View?,
        divider: View,
        pcUIProperties: PCUIProperty?,
        resources: Resources
    ): List<ButtonWithPosition> {
        // Create a list to map visible buttons to their positions
        val buttonsAndPositions = listOfNotNull(
            ButtonWithPosition(
                position = if (confirmButton.visibility == View.VISIBLE) (pcUIProperties?.savePreferencesButton?.position ?: 0).takeIf { it >= 0 } ?: 0 else 0,
                view = confirmButton,
                isConfirmButton = true
            ).takeIf { confirmButton.visibility == View.VISIBLE },
            ButtonWithPosition(
                position = if (acceptButton.visibility == View.VISIBLE) (pcUIProperties?.acceptAllButton?.position ?: 0).takeIf { it >= 0 } ?: 0 else 0,
                view = acceptButton,
                isConfirmButton = false
            ).takeIf { acceptButton.visibility == View.VISIBLE },
            ButtonWithPosition(
                position = if (rejectButton.visibility == View.VISIBLE) (pcUIProperties?.rejectAllButton?.position ?: 0).takeIf { it >= 0 } ?: 0 else 0,
                view = rejectButton,
                isConfirmButton = false
            ).takeIf { rejectButton.visibility == View.VISIBLE }
        ).sortedBy { it.position }
        
        // Store for getFirstButtonId()
        buttons = buttonsAndPositions

        // Check if vertical divider should be visible
        val confirmIndex = buttonsAndPositions.indexOfFirst { it.isConfirmButton }
        val isVerticalDividerVisible =
            run {
                val isConfirmButtonNotLastAndNotFirst = confirmIndex > 0 && confirmIndex < buttonsAndPositions.size - 1
                // confirmIndex is -1 without a confirm button, which counts as not being in the
                // middle.
                buttonsAndPositions.size > 1 && !isConfirmButtonNotLastAndNotFirst
            }
        divider.visibility = if (isVerticalDividerVisible) View.VISIBLE else View.GONE

        // Remove accept, reject, and confirm buttons from the container
        container.removeView(divider)
        container.removeView(acceptButton)
        container.removeView(rejectButton)
        container.removeView(confirmButton)

        // Create params for the divider
        val verticalParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelSize(R.dimen.ot_pc_spacing_5xs)
        ).apply {
            bottomMargin = resources.getDimensionPixelSize(R.dimen.ot_tv_button_spacing)
        }

        // The two divider insertions below exclude each other, so the divider is added at most
        // once. A second addView would throw because the divider would already have a parent. With
        // no confirm button neither insertion fires, so the divider stays detached even when
        // marked visible.
        buttonsAndPositions.forEachIndexed { index, item ->
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                bottomMargin = resources.getDimensionPixelSize(R.dimen.ot_tv_button_spacing)
            }
            
            item.view.maxLines = 3
            item.view.ellipsize = TextUtils.TruncateAt.END

            // Add vertical divider before the confirm button if the divider is visible and the confirm button is last
            if (isVerticalDividerVisible && confirmIndex == buttonsAndPositions.size - 1 && index == confirmIndex) {
                container.addView(divider, verticalParams)
            }
            // Appended at the end, unlike in layoutButtons, so these buttons follow any remaining
            // children.
            container.addView(item.view, params)
            // Add vertical divider after a non-last confirm button if there are more than one buttons
            if (isVerticalDividerVisible && item.isConfirmButton && index < buttonsAndPositions.size - 1) {
                container.addView(divider, verticalParams)
            }
        }

        // Directly set focus relationships
        setFocusOrder(buttonsAndPositions, prevDeviceBtn)
        return buttonsAndPositions
    }

    fun createLayoutParams(isLast: Boolean, isHorizontal: Boolean, resources: Resources) = LinearLayout.LayoutParams(
        if (isHorizontal) 0 else LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    ).apply {
        // Horizontal buttons share the row equally
        if (isHorizontal) {
            weight = 1.0f
        }
        marginStart = 0
        topMargin = 0
        // Example: three horizontal buttons get end spacing on the first two only; vertical
        // buttons get bottom spacing instead.
        marginEnd = if (isHorizontal && !isLast) resources.getDimensionPixelSize(R.dimen.ot_tv_button_spacing) else 0
        bottomMargin = if (!isHorizontal) resources.getDimensionPixelSize(R.dimen.ot_tv_button_spacing) else 0
        gravity = android.view.Gravity.CENTER_VERTICAL
    }

    /**
     * Up and down focus follow the list order, and the ends point at themselves. The first
     * button's up focus goes to prevDeviceBtn only while it is VISIBLE.
     */
    fun setFocusOrder(
        buttonsAndPositions: List<ButtonWithPosition>,
        prevDeviceBtn: View?
    ) {
        if (buttonsAndPositions.isEmpty()) return
        
        // Set up focus relationships for a vertical linear layout
        buttonsAndPositions.forEachIndexed { index, item ->
            when (index) {
                0 -> {
                    // First button: UP goes to previous device button (if visible) or sticky, DOWN goes to next
                    // This allows users to navigate from buttons up to the previous device button
                    item.view.nextFocusUpId = if (prevDeviceBtn?.visibility == View.VISIBLE) {
                        prevDeviceBtn.id
                    } else {
                        item.view.id  // Sticky when going UP if no previous device button
                    }
                    item.view.nextFocusDownId = if (buttonsAndPositions.size > 1) {
                        buttonsAndPositions[1].view.id
                    } else {
                        item.view.id  // Sticky when only one button
                    }
                }
                // Branch 0 is matched first, so with a single button this branch is never reached
                // and index - 1 stays valid.
                buttonsAndPositions.size - 1 -> {
                    // Last button: UP goes to previous, DOWN stays on itself (sticky at bottom)
                    item.view.nextFocusUpId = buttonsAndPositions[index - 1].view.id
                    item.view.nextFocusDownId = item.view.id
                }
                else -> {
                    // Middle buttons: UP goes to previous, DOWN goes to next
                    item.view.nextFocusUpId = buttonsAndPositions[index - 1].view.id
                    item.view.nextFocusDownId = buttonsAndPositions[index + 1].view.id
                }
            }
            // Next focus stays on the button itself
            ExecutorHolder.setNextFocusEnd(item.view, item.view.id)
        }
    }

    /**
     * Focuses the first button of the given list, which need not be the list stored by the last
     * layout.
     */
    fun requestFocusOnFirst(buttons: List<ButtonWithPosition>) {
        // Simple approach: check if list is empty
        if (buttons.isEmpty()) {
            return
        }

        buttons.firstOrNull()?.view?.requestFocus()
    }
    
    /**
     * Returns -1 before any layout has run or when the last layout had no visible buttons.
     */
    fun getFirstButtonId(): Int {
        return buttons.firstOrNull()?.view?.id ?: -1
    }
}
