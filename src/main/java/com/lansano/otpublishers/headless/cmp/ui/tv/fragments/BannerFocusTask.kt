/*
 * Wires D-pad focus for a TV banner fragment, reading its views' measured heights and writing
 * nextFocus ids, focusability and focus listeners back onto the fragment's views. In mode 0, run
 * first checks whether the text overflows the scroll view and stores that in useDefaultFocus. It
 * then links the close controls, the QR code layout and the TvButtonLayout buttons along one of
 * two paths chosen by focusRedirected, and finally sets closeButtonFocusEnabled and the scroll
 * view's focusability. Every other mode only focuses firstVisibleTextView and announces it.
 * measuredHeight and height read 0 before the views are measured, so running mode 0 earlier leaves
 * isScrollable false.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.util.Log
import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.camera.core.impl.o
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.cmp.ui.tv.TvButtonLayout
import app.consent2.ExecutorHolder

/**
 * Runnable that sets up D-pad focus for the banner. Mode 0 builds the focus links between views;
 * any other mode moves focus to firstVisibleTextView and announces it.
 */
class BannerFocusTask(
    val fragment: BannerTvFragment,
    val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val fontScale = fragment.resources.configuration.fontScale
                // Sums the measured heights of the seven text views and scales the total by
                // fontScale. For example, 400 px of text at fontScale 1.3 gives 520, which exceeds
                // a 480 px scroll view and makes isScrollable true.
                val scaledContentHeight =
                    (
                        fragment.tvBannerDesc.measuredHeight +
                            fragment.tvBannerTitle.measuredHeight +
                            fragment.iabDesc.measuredHeight +
                            fragment.iabTitle.measuredHeight +
                            fragment.bannerDescriptionTextAfterDesc.measuredHeight +
                            fragment.bannerDescriptionTextAfterDPD.measuredHeight +
                            fragment.bannerDescriptionTextAfterTitle.measuredHeight
                        ).toDouble() * fontScale
                val isScrollable =
                    scaledContentHeight > fragment.nestedScrollView.height
                // Stored on the fragment rather than kept local, so the checks below and anything
                // else reading the fragment see the same answer.
                fragment.useDefaultFocus = isScrollable

                // With no host activity, all focus-link wiring is skipped, but
                // closeButtonFocusEnabled and the scroll view's focusability below are still set.
                val activity = fragment.hostActivity
                if (activity != null) {
                    // True only when description text exists and contains "href". A null at any
                    // step gives false, and a true value is treated like overflowing content in
                    // the decisions below.
                    val isUiPropertiesAvailable =
                        fragment.uiProperties?.description?.text?.let { url ->
                            url.contains("href")
                        } ?: false
                    // This is true only when accessibilityHelper is set and o.screenReaderManager(activity) returns
                    // non-null.
                    val isAccessibilityEnabled = fragment.accessibilityHelper?.let {
                        o.screenReaderManager(activity)
                    } != null
                    // Any one of overflow, a link in the description or accessibility makes llMain
                    // a focus target in the links that follow.
                    val isScrollEnabled =
                        fragment.useDefaultFocus || isUiPropertiesAvailable || isAccessibilityEnabled
                    // fails fast when the accessibility helper is missing
                    fragment.accessibilityHelper!!
                    // Unlike isAccessibilityEnabled, this value does not itself depend on
                    // accessibilityHelper, although the !! above has already required it.
                    val accessibilityManager = o.screenReaderManager(activity)

                    // This branch and the next one test the same o.screenReaderManager result and exclude each
                    // other. Start-side focus from the close controls goes to llMain when
                    // scrolling applies, and otherwise stays on the control itself.
                    if (accessibilityManager == null && (fragment.useDefaultFocus || isUiPropertiesAvailable)) {
                        ExecutorHolder.setNextFocusStart(fragment.btnCloseText, R.id.llMain)
                        ExecutorHolder.setNextFocusStart(fragment.bannerClose, R.id.llMain)
                    }

                    fragment.accessibilityHelper!!
                    if (o.screenReaderManager(activity) == null
                        && !fragment.useDefaultFocus && !isUiPropertiesAvailable
                    ) {
                        // Pointing start-side focus at the view's own id keeps the cursor on each
                        // close control when moving toward the start side.
                        ExecutorHolder.setNextFocusStart(fragment.btnCloseText, fragment.btnCloseText.id)
                        ExecutorHolder.setNextFocusStart(fragment.bannerClose, fragment.bannerClose.id)
                    }

                    // Start-side focus from both close controls goes to llMain (2131361955), and
                    // up-focus points back at the control itself, so pressing up does not move
                    // focus off them.
                    if (isAccessibilityEnabled) {
                        ExecutorHolder.setNextFocusStart(fragment.btnCloseText, 2131361955)
                        ExecutorHolder.setNextFocusStart(fragment.bannerClose, 2131361955)
                        fragment.btnCloseText.nextFocusUpId = fragment.btnCloseText.id
                        fragment.bannerClose.nextFocusUpId = fragment.bannerClose.id
                    }

                    // With a QR code shown, end-side focus from qrCodeLyt stays on it, and
                    // start-side focus reaches llMain only when isScrollEnabled holds.
                    if (isAccessibilityEnabled && fragment.isQrCodeVisible()) {
                        if (isScrollEnabled) {
                            ExecutorHolder.setNextFocusStart(fragment.qrCodeLyt, R.id.llMain)
                        }
                        ExecutorHolder.setNextFocusEnd(fragment.qrCodeLyt, fragment.qrCodeLyt.id)
                    }

                    if (isAccessibilityEnabled && isScrollEnabled) {
                        fragment.tvBannerTitle.nextFocusForwardId = R.id.llMain
                        fragment.tvBannerTitle.nextFocusDownId = R.id.llMain
                    }

                    // focusRedirected selects the button wiring: this branch traps down and
                    // forward on each visible button and points up at llMain or back at the
                    // button. The else branch chains start and end links and links up from the
                    // first button to a visible close control.
                    if (fragment.focusRedirected) {
                        var firstButtonFocused = false
                        // Buttons are taken in TvButtonLayout.buttons order, and only visible ones
                        // get links, so hidden buttons keep whatever ids they already had.
                        val sortedButtons =
                            TvButtonLayout.buttons.map { PriorityButton -> PriorityButton.view }
                        for (button in sortedButtons) {
                            // Depends only on the close controls, so every visible button gets the
                            // same up target: llMain if scrolling applies or either close control
                            // is visible, otherwise the button itself.
                            val isCloseButtonVisible =
                                fragment.btnCloseText.visibility == View.VISIBLE ||
                                    fragment.bannerClose.visibility == View.VISIBLE
                            if (button.visibility == View.VISIBLE) {
                                button.nextFocusUpId = if (isScrollEnabled || isCloseButtonVisible) {
                                    R.id.llMain
                                } else {
                                    button.id
                                }
                                button.nextFocusDownId = button.id
                                button.nextFocusForwardId = button.id
                                // Only the first visible button traps start-side focus on itself.
                                // For example, with A hidden and B and C visible, B gets start=B
                                // while C keeps its existing start link.
                                if (!firstButtonFocused) {
                                    ExecutorHolder.setNextFocusStart(button, button.id)
                                    firstButtonFocused = true
                                }
                            }
                        }

                        // The last visible button traps end-side focus on itself. With a single
                        // visible button, that button gets both the start and the end trap.
                        val lastVisibleButton = sortedButtons.findLast { it.visibility == View.VISIBLE }
                        lastVisibleButton?.let { ExecutorHolder.setNextFocusEnd(it, it.id) }

                        // When scrolling applies and no QR code is shown, down and forward from
                        // all three close views lead to llMain.
                        if (isScrollEnabled && !fragment.isQrCodeVisible()) {
                            fragment.closeIconText.nextFocusDownId = R.id.llMain
                            fragment.btnCloseText.nextFocusDownId = R.id.llMain
                            fragment.bannerClose.nextFocusDownId = R.id.llMain

                            fragment.btnCloseText.nextFocusForwardId = R.id.llMain
                            fragment.bannerClose.nextFocusForwardId = R.id.llMain
                            fragment.closeIconText.nextFocusForwardId = R.id.llMain
                        } else {
                            fragment.accessibilityHelper!!
                            // When o.screenReaderManager returns null, down leads to llMain or to buttonLayout
                            // depending on isScrollEnabled, while forward always leads to
                            // buttonLayout.
                            if (o.screenReaderManager(activity) == null) {
                                fragment.btnCloseText.nextFocusDownId =
                                    if (isScrollEnabled) R.id.llMain else R.id.buttonLayout
                                fragment.bannerClose.nextFocusDownId =
                                    if (!isScrollEnabled) R.id.buttonLayout else R.id.llMain
                                fragment.btnCloseText.nextFocusForwardId = R.id.buttonLayout
                                fragment.bannerClose.nextFocusForwardId = R.id.buttonLayout
                            } else if (isAccessibilityEnabled && !fragment.isQrCodeVisible()) {
                                fragment.closeIconText.nextFocusDownId = R.id.buttonLayout
                                fragment.btnCloseText.nextFocusDownId = R.id.buttonLayout
                                fragment.bannerClose.nextFocusDownId = R.id.buttonLayout
                                fragment.btnCloseText.nextFocusForwardId = R.id.buttonLayout
                                fragment.bannerClose.nextFocusForwardId = R.id.buttonLayout
                                fragment.closeIconText.nextFocusForwardId = R.id.buttonLayout
                            }
                        }

                        // Down from the QR code layout returns to buttonLayout, closing the loop
                        // from the close controls through qrCodeLyt.
                        if (isAccessibilityEnabled && fragment.isQrCodeVisible()) {
                            fragment.qrCodeLyt.nextFocusDownId = R.id.buttonLayout
                        }
                    } else {
                        val sortedButtons =
                            TvButtonLayout.buttons.map { PriorityButton -> PriorityButton.view }
                        // Starts as the first button even if it is hidden, so when no button is
                        // visible the first button still receives the end-of-list links below. An
                        // empty list gives null, which skips them, and otherwise the loop leaves
                        // the last visible button here.
                        var lastVisibleButton = sortedButtons.firstOrNull()
                        sortedButtons.forEachIndexed { index, button ->
                            val isFirstButton = index == 0
                            if (button.visibility == View.VISIBLE) {
                                // Start-side focus from every visible button goes to llMain when
                                // scrolling applies and otherwise stays on the button. End-side
                                // focus always stays on the button.
                                if (isScrollEnabled) {
                                    ExecutorHolder.setNextFocusStart(button, R.id.llMain)
                                } else {
                                    ExecutorHolder.setNextFocusStart(button, button.id)
                                }
                                ExecutorHolder.setNextFocusEnd(button, button.id)
                                // Only index 0 is checked, so if the first button is hidden no
                                // visible button gets an up link to the close controls.
                                // btnCloseText is preferred when it is visible.
                                if (isFirstButton && fragment.isCloseButtonVisible()) {
                                    button.nextFocusUpId =
                                        if (fragment.btnCloseText.visibility == View.VISIBLE) {
                                            fragment.btnCloseText.id
                                        } else {
                                            fragment.bannerClose.id
                                        }
                                }
                                lastVisibleButton = button
                            }
                        }
                        // When a QR code is shown and o.screenReaderManager returns non-null, down from the last
                        // button reaches qrCodeLyt, which then keeps down on itself. Otherwise the
                        // last button keeps down and forward on itself.
                        lastVisibleButton?.let { lastVisibleButton ->
                            if (fragment.isQrCodeVisible()) {
                                fragment.accessibilityHelper!!
                                val isAccessibilityEnabledQr = o.screenReaderManager(activity) != null

                                if (isAccessibilityEnabledQr) {
                                    lastVisibleButton.nextFocusDownId = fragment.qrCodeLyt.id
                                    fragment.qrCodeLyt.nextFocusDownId = fragment.qrCodeLyt.id
                                } else {
                                    lastVisibleButton.nextFocusForwardId = lastVisibleButton.id
                                    lastVisibleButton.nextFocusDownId = lastVisibleButton.id
                                }
                            } else {
                                lastVisibleButton.nextFocusForwardId = lastVisibleButton.id
                                lastVisibleButton.nextFocusDownId = lastVisibleButton.id
                            }
                        }
                    }
                }

                // Focus on the close button is enabled when the close button's visibility is 0 or
                // its text button's is 0; otherwise the text button's show flag decides. A missing
                // close button property gives false.
                fragment.closeButtonFocusEnabled =
                    fragment.uiProperties?.closeButton?.let {
                        if (it.visibility == 0) {
                            true
                        } else if (it.textButton.visibility == 0) {
                            true
                        } else {
                            it.textButton.show.toBoolean()
                        }
                    } ?: false

                val isClickable =
                    fragment.uiProperties?.description?.text?.contains(
                        "href"
                    ) ?: false
                // Same test as isAccessibilityEnabled, but evaluated outside the activity check,
                // so it is also false when hostActivity is null.
                val isAccessibilityEnabledDefaultFocus =
                    fragment.hostActivity?.let {
                        if (fragment.accessibilityHelper != null) {
                            o.screenReaderManager(it)
                        } else {
                            null
                        }
                    } != null

                // With no close-button focus, no overflow and no link, the scroll view is made
                // unfocusable. If overflow, a link or accessibility applies, it becomes focusable.
                // If only closeButtonFocusEnabled is true, neither branch runs and its
                // focusability stays as it was.
                if (!fragment.closeButtonFocusEnabled && !fragment.useDefaultFocus && !isClickable) {
                    OTLogger.log(
                        Log.DEBUG,
                        "OTTVBanner",
                        "Banner content is not scrollable, setting focus to button layout ${fragment.closeButtonFocusEnabled}"
                    )
                    fragment.nestedScrollView.isFocusable = false
                    fragment.nestedScrollView.isFocusableInTouchMode = false
                } else if (fragment.useDefaultFocus || isClickable || isAccessibilityEnabledDefaultFocus) {
                    fragment.nestedScrollView.isFocusable = true
                    fragment.nestedScrollView.isFocusableInTouchMode = true

                    val focusableViews =
                        fragment.focusableViews
                    // Walks focusableViews from last to first, and the safe calls skip null
                    // entries. Each view gets a new mode-3 BannerFocusListener, replacing any
                    // listener it had.
                    for (index in focusableViews.indices.reversed()) {
                        val view = focusableViews[index]
                        view?.isFocusable = true
                        view?.isFocusableInTouchMode = true
                        view?.onFocusChangeListener = BannerFocusListener(fragment, 3)
                    }
                }
            }

            1 -> {
                // requestFocus runs before the event is sent, so the view being announced already
                // holds focus. A null firstVisibleTextView makes both calls do nothing.
                fragment.firstVisibleTextView?.requestFocus()
                fragment.firstVisibleTextView?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            }

            else -> {
                // Identical to mode 1, so every mode other than 0 behaves the same way.
                fragment.firstVisibleTextView?.requestFocus()
                fragment.firstVisibleTextView?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            }
        }
    }
}
