/*
 * Packs many unrelated one-argument callbacks into one Function1. The kind given at construction
 * picks one branch of invoke, target is cast to whatever that branch needs, and the call argument
 * carries the event or value. Branches cover debounced scroll reporting, listener removal, item
 * and header predicates, length warnings, serial-descriptor formatting, future and work
 * completion, view collection, store teardown, and one large branch that wires and styles a
 * fragment's views from a UI data object. The callback holds no mutable state of its own. All
 * shared state lives in target, such as the scroll node's times and positions or the debouncer's
 * job. A kind paired with the wrong target fails only when invoke runs and the cast throws.
 */
package app.telemetry

import android.util.Log
import analytics.LengthLimit
import analytics.Logger
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo

import buttons.ButtonStyler
import app.ui.consent.ClickDispatcher
import collect.ViewCollector

import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Public.DataModel.OTCustomConfigurator
import com.lansano.otpublishers.headless.Public.DataModel.OTProxyType
import com.lansano.otpublishers.headless.Public.OTNetworkRequestCallback
import com.lansano.otpublishers.headless.UI.DataModels.a_2
import com.lansano.otpublishers.headless.UI.extensions.c_2
import com.lansano.otpublishers.headless.UI.fragment.i_2
import com.lansano.otpublishers.headless.UI.viewmodel.b_2

import diagnostics.ValueLogger
import layout.LayoutUtils
import scroll.ScrollDeltaAction
import styling.TextStyler
import app.dispatch.TaskDispatcher
import colors.ColorUtils as ViewUtils

import java.net.URL
import java.util.concurrent.CancellationException
import java.util.regex.Pattern

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor

import org.json.JSONObject

/**
 * Both fields are fixed at construction, so each instance always runs the same branch against the
 * same target. Kinds 0 through 17 have their own branches, and every other value, negative ones
 * included, falls to the final else branch. The Lambda arity of 1 matches the single parameter of
 * invoke.
 */
class BannerCallback(val target: Any?, val kind: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o1: Any?): Any? {
        return when (kind) {
            0 -> {
                // Kind 0 runs on each scroll change of a ScrollerNode. It reports the movement
                // since the last recorded position, together with the time since scrolling began,
                // through a debounced coroutine.
                val node = target as ScrollerNode
                val callback = node.callback
                // With no callback set, nothing is recorded at all, and the start time is not set
                // either.
                if (callback != null) {
                    // A start time of zero means no scroll is in progress. The first call that
                    // sees a callback stamps the start, and later calls keep that stamp, so
                    // elapsed grows from the first change.
                    if (node.scrollStartTime == 0L) {
                        node.scrollStartTime = System.currentTimeMillis()
                    }
                    val scrollX = node.getScrollX()
                    val scrollY = node.getScrollY()
                    // The deltas are measured against lastScrollX and lastScrollY, which this
                    // branch reads but never writes. For example, with lastScrollX 100 and a
                    // current scrollX of 130, deltaX is 30. The current position and the node are
                    // passed on to the action.
                    val deltaX = scrollX - node.lastScrollX
                    val deltaY = scrollY - node.lastScrollY
                    // When neither axis moved, the branch skips the timestamp update and the job
                    // replacement, so a pending action keeps running.
                    if (deltaX != 0 || deltaY != 0) {
                        val now = System.currentTimeMillis()
                        val elapsed = now - node.scrollStartTime
                        // lastScrollTime is refreshed only on real movement, not on every call.
                        node.lastScrollTime = now
                        // The unchecked cast assumes the node's callback takes two Ints and a
                        // Long. A callback of another shape fails only when the action calls it.
                        val action = ScrollDeltaAction(callback as (Int, Int, Long) -> Unit, deltaX, deltaY, elapsed, node, scrollX, scrollY)
                        val debouncer = node.debouncer
                        // Cancelling the previous job before launching a new one means a burst of
                        // scroll changes leaves only the newest action to finish, unless an
                        // earlier one has already completed. Cancellation is cooperative, so a job
                        // that is already running stops only at its next suspension point.
                        val previousJob = debouncer.job as Job?
                        if (previousJob != null) {
                            previousJob.cancel(null)
                        }
                        // The new job is stored back on the debouncer, so the next movement can
                        // cancel it. The launch uses the debouncer's scope, so cancelling that
                        // scope also stops any pending action.
                        debouncer.job = (debouncer.scope as CoroutineScope).launch { action.invoke() }
                    }
                }
                Unit
            }
            1 -> {
                // Kind 1 hands a JSONObject to the sender's executor wrapped in a TaskDispatcher
                // with selector 11. The call returns at once, without waiting for the task or
                // seeing its result.
                val json = o1 as JSONObject
                val sender = target as JsonEventSender
                val task = TaskDispatcher(11, sender, json)
                sender.executor.submit(task)
                Unit
            }
            2 -> {
                // Kind 2 is a predicate that is true when the item's key is among the filter's
                // keys.
                val itemView = o1 as ItemView
                (target as VisibleItemFilter).keys.contains(itemView.key)
            }
            3 -> {
                // Kind 3 unregisters target, a ScrollTracker, from the scroll-changed listeners of
                // the passed view's ViewTreeObserver.
                val view = o1 as View
                view.viewTreeObserver.removeOnScrollChangedListener(target as ScrollTracker)
                Unit
            }
            4 -> {
                // Kind 4 is a predicate that is true when the item's bottom edge is at or above
                // the rect's bottom. Equal edges count. For example, an item bottom of 500 against
                // a rect bottom of 500 gives true, and 501 gives false.
                val itemView = o1 as ItemView
                itemView.bounds.bottom <= (target as Rect).bottom
            }
            5 -> {
                // Kind 5 detaches target's scroll listener from the RecyclerView passed in. It
                // must be the same listener instance that was added, or the removal has no effect.
                val recyclerView = o1 as RecyclerView
                val listener = (target as RecyclerViewTracker).listener
                recyclerView.removeOnScrollListener(listener)
                Unit
            }
            6 -> {
                // Kind 6 forwards each dialog state unchanged to target's handle method.
                val state = o1 as DialogState
                (target as DialogStateHandler).handle(state)
                Unit
            }
            7 -> {
                // Kind 7 only logs a warning. It gets the actual name length as its argument and
                // the limit from target's max, and it changes nothing itself.
                val length = (o1 as Number).toInt()
                Logger.instance.warn("Custom Variable name is too long: the current input has a length of $length while the limit is ${(target as LengthLimit).max}. Custom Variable is sent but the name truncated")
                Unit
            }
            8 -> {
                // Kind 8 logs the same kind of warning for a value that is too long, with the
                // length and limit coming from the same places as kind 7.
                val length = (o1 as Number).toInt()
                Logger.instance.warn("Custom Variable value is too long: the current input has a length of $length while the limit is ${(target as LengthLimit).max}. Custom Variable is sent but the value truncated")
                Unit
            }
            9 -> {
                // Kind 9 formats one descriptor element as "name: serialName". For example,
                // element 0 named id, with an element descriptor whose serialName is kotlin.Int,
                // gives "id: kotlin.Int". The index must lie in 0 until elementsCount, or the
                // descriptor calls fail.
                val index = (o1 as Number).toInt()
                val descriptor = target as SerialDescriptor
                "${descriptor.getElementName(index)}: ${descriptor.getElementDescriptor(index).serialName}"
            }
            10 -> {
                // Kind 10 runs as a builder block and leaves the class descriptor with an empty
                // annotation list.
                val builder = o1 as ClassSerialDescriptorBuilder
                builder.annotations = emptyList()
                Unit
            }
            11 -> {
                // Kind 11 produces the same "name: serialName" text as kind 9, under the same
                // index range.
                val index = (o1 as Number).toInt()
                val descriptor = target as SerialDescriptor
                "${descriptor.getElementName(index)}: ${descriptor.getElementDescriptor(index).serialName}"
            }
            12 -> {
                // Kind 12 is a predicate over map entries whose value must be a View. It is true
                // when that view's transitionName is in the target collection. A view with a null
                // transitionName matches only if the collection contains null.
                val entry = o1 as Map.Entry<*, *>
                val names = target as Collection<Any?>
                val view = entry.value as View
                names.contains(view.transitionName)
            }
            13 -> {
                // Kind 13 is a completion handler that copies the outcome into future.a. A null
                // error asserts that future.a is already done, and require throws
                // IllegalArgumentException if it is not. A CancellationException cancels future.a,
                // and any other error is set as its exception.
                val error = o1 as Throwable?
                val future = target as androidx.work.n_2
                if (error == null) {
                    require(future.a.isDone)
                } else if (error is CancellationException) {
                    future.a.cancel(true)
                } else {
                    // A wrapped error is unwrapped one level. For example, an exception whose
                    // cause is an IOException sets that IOException. An error with no cause is set
                    // as it is.
                    val cause = error.cause
                    future.a.setException(cause ?: error)
                }
                Unit
            }
            14 -> {
                // Kind 14 applies one UI data object to the fragment's binding. Its t property
                // supplies the layout properties used throughout the branch, and several colors
                // are re-read from the view model's current live value rather than from this
                // argument.
                val valUiData = o1 as a_2
                val bannerData = valUiData.t
                val fragment = target as com.lansano.otpublishers.headless.UI.fragment.o
                // Click listeners are attached first, one i_2 per view, each built from the
                // fragment and a distinct index from 0 to 8. They are in place even if a later
                // styling step throws.
                val fragmentOtPreferenceCenterBinding = fragment.I().a
                fragmentOtPreferenceCenterBinding.k.setOnClickListener(i_2(fragment, 1))
                val vendorListClickListener = i_2(fragment, 2)
                fragmentOtPreferenceCenterBinding.s.setOnClickListener(vendorListClickListener)
                val vendorListClickListener2 = i_2(fragment, 3)
                fragmentOtPreferenceCenterBinding.r.setOnClickListener(vendorListClickListener2)
                val vendorListClickListener3 = i_2(fragment, 4)
                fragmentOtPreferenceCenterBinding.u.setOnClickListener(vendorListClickListener3)
                val vendorListClickListener4 = i_2(fragment, 5)
                fragmentOtPreferenceCenterBinding.l.setOnClickListener(vendorListClickListener4)
                // The q view alone gets a ClickDispatcher carrying the banner data instead of an
                // i_2.
                val clickDispatcher = ClickDispatcher(8, fragment, bannerData)
                fragmentOtPreferenceCenterBinding.q.setOnClickListener(clickDispatcher)
                val sdkListClickListener = i_2(fragment, 6)
                fragmentOtPreferenceCenterBinding.v.setOnClickListener(sdkListClickListener)
                val vlDetailsClickListener = i_2(fragment, 7)
                fragmentOtPreferenceCenterBinding.n.setOnClickListener(vlDetailsClickListener)
                val detailsClickListener = i_2(fragment, 8)
                fragmentOtPreferenceCenterBinding.p.setOnClickListener(detailsClickListener)
                val listener = i_2(fragment, 0)
                fragmentOtPreferenceCenterBinding.o.setOnClickListener(listener)
                val fragmentOtPreferenceCenterBinding2 = fragment.I().a
                val layoutProperties = valUiData.t
                // The "one_third" layout places the content between the header and the footer
                if ("one_third" == layoutProperties.b) {
                    // The first argument, -1, is MATCH_PARENT width and the second, -2, is
                    // WRAP_CONTENT height. Rule 3 (BELOW) ties t to the header x, and rule 2
                    // (ABOVE) ties it to the footer m, so t fills the space between them.
                    val layoutParams = RelativeLayout.LayoutParams(-1, -2)
                    layoutParams.addRule(3, fragmentOtPreferenceCenterBinding2.x.id)
                    val footer = fragmentOtPreferenceCenterBinding2.m
                    layoutParams.addRule(2, footer.id)
                    fragmentOtPreferenceCenterBinding2.t.layoutParams = layoutParams
                    // Orientation value 2 is landscape, which picks a different bottom padding
                    // dimension for the footer than portrait does.
                    val bottomPadding = if (fragment.resources.configuration.orientation == 2)
                        fragment.resources.getDimensionPixelSize(2131165994)
                    else
                        fragment.resources.getDimensionPixelSize(2131166027)
                    val sidePadding = fragment.resources.getDimensionPixelSize(2131166026)
                    // The footer gets side padding on left and right, zero top padding, and the
                    // orientation-dependent bottom padding.
                    footer.setPadding(sidePadding, 0, sidePadding, bottomPadding)
                }
                val headerView = fragment.I().a.x
                val viewModel = fragment.c
                val headerData = (viewModel.value as b_2).g.d() as a_2?
                headerView.visibility = if ("one_third" == (if (headerData != null) headerData.t.b else null)) 0 else 8
                // The close icon and the summary title w are styled only in the one_third layout.
                // The other layouts use btnViewOptions and the logo instead.
                if ("one_third" == layoutProperties.b) {
                    val closeIcon = fragment.I().a.v
                    val closeButtonProperty = layoutProperties.h
                    val closeLiveData = (viewModel.value as b_2).g
                    val closeData = closeLiveData.d() as a_2?
                    val closeDataProperty = if (closeData != null) closeData.t.h else null
                    // Color resolution follows one pattern throughout this branch: an empty string
                    // counts as missing, and a missing color falls back to another property. Here
                    // the close property's e falls back to t.e.textColor.
                    var iconColor: String? = if (closeDataProperty != null) closeDataProperty.e else null
                    if (iconColor == null || iconColor.length == 0) {
                        iconColor = null
                    }
                    if (iconColor == null) {
                        val fallbackData = closeLiveData.d() as a_2?
                        if (fallbackData != null) {
                            val fallbackProperty = fallbackData.t.e
                            iconColor = if (fallbackProperty != null) fallbackProperty.textColor as String? else null
                        } else {
                            iconColor = null
                        }
                    }
                    // The resolved color, possibly null, goes to ViewUtils.parseColor together
                    // with the fixed int -12303292.
                    closeIcon.setColorFilter(ViewUtils.parseColor(-12303292, iconColor))
                    // Boolean.parseBoolean is true only for "true" in any letter case, so a null
                    // or any other string hides the close icon.
                    closeIcon.visibility = if (java.lang.Boolean.parseBoolean(closeButtonProperty.d)) 0 else 8
                    closeIcon.contentDescription = closeButtonProperty.b
                    val summaryTitle = fragment.I().a.w
                    val titleProperty = layoutProperties.c
                    // The title is shown only when the property's visibility is exactly 0
                    // (VISIBLE). Any other value gives GONE.
                    summaryTitle.visibility = if (titleProperty.visibility == 0) 0 else 8
                    val titleLiveData = (viewModel.value as b_2).g
                    val titleData = titleLiveData.d() as a_2?
                    val titleDataProperty = if (titleData != null) titleData.t.c else null
                    // The title color falls back from t.c.textColor to the top-level h of the live
                    // value.
                    var titleColor: String? = if (titleDataProperty != null) titleDataProperty.textColor as String? else null
                    if (titleColor == null || titleColor.length == 0) {
                        titleColor = null
                    }
                    if (titleColor == null) {
                        val fallbackTitleData = titleLiveData.d() as a_2?
                        titleColor = if (fallbackTitleData != null) fallbackTitleData.h else null
                    }
                    TextStyler.applyTextProperty(summaryTitle, titleProperty, titleColor, true, fragment.e_2)
                    TextStyler.setFormattedText(summaryTitle, titleProperty.text as String?)
                }
                val binding3 = fragment.I().a
                val descriptionLayout = binding3.j
                val layoutData = (viewModel.value as b_2).g.d() as a_2?
                descriptionLayout.visibility = if ("one_third" != (if (layoutData != null) layoutData.t.b else null)) 0 else 8
                val backgroundLiveData = (viewModel.value as b_2).g
                val backgroundData = backgroundLiveData.d() as a_2?
                var backgroundColor: String? = if (backgroundData != null) backgroundData.t.a else null
                if (backgroundColor == null || backgroundColor.length == 0) {
                    backgroundColor = null
                }
                if (backgroundColor == null) {
                    val fallbackBackgroundData = backgroundLiveData.d() as a_2?
                    backgroundColor = if (fallbackBackgroundData != null) fallbackBackgroundData.k else null
                }
                if (backgroundColor != null && backgroundColor.length != 0) {
                    binding3.g.setBackgroundColor(Color.parseColor(backgroundColor))
                }
                val backLiveData = (viewModel.value as b_2).g
                val backData = backLiveData.d() as a_2?
                val backCloseProperty = if (backData != null) backData.t.h else null
                // The tint for view n resolves its color like the close icon does: the close
                // property's e, then t.e.textColor.
                var backColor: String? = if (backCloseProperty != null) backCloseProperty.e else null
                if (backColor == null || backColor.length == 0) {
                    backColor = null
                }
                if (backColor == null) {
                    val fallbackBackData = backLiveData.d() as a_2?
                    if (fallbackBackData != null) {
                        val fallbackBackProperty = fallbackBackData.t.e
                        backColor = if (fallbackBackProperty != null) fallbackBackProperty.textColor as String? else null
                    } else {
                        backColor = null
                    }
                }
                // The tint is set only when the p check on the resolved color is false.
                if (!com.lansano.otpublishers.headless.Internal.a_2.p(backColor)) {
                    binding3.n.drawable.setTint(Color.parseColor(backColor))
                }
                val descriptionProperty = layoutProperties.e
                // The show flag matches "true" ignoring case. For example, "TRUE" shows the
                // description, while null or "yes" hides it.
                val showDescription = true.toString().equals(descriptionProperty.show as String?, ignoreCase = true)
                val descriptionText = binding3.a
                val descriptionValue = descriptionProperty.text as String?
                if (showDescription && descriptionValue != null && descriptionValue.length != 0) {
                    TextStyler.setFormattedText(descriptionText, descriptionProperty.text as String?)
                } else {
                    descriptionText.visibility = 8
                }
                val policyLinkText = binding3.q
                // The text of the policy link q is set even when its show flag hides it.
                policyLinkText.visibility = if (java.lang.Boolean.parseBoolean(layoutProperties.l.show as String?)) 0 else 8
                policyLinkText.text = (layoutProperties.l.textProperty as ColorProperty).text as String?
                val binding6 = fragment.I().a
                val btnViewOptions = binding6.i
                val summaryTitleProperty = layoutProperties.c
                val summaryLiveData = (viewModel.value as b_2).g
                val summaryData = summaryLiveData.d() as a_2?
                val summaryDataProperty = if (summaryData != null) summaryData.t.c else null
                var summaryColor: String? = if (summaryDataProperty != null) summaryDataProperty.textColor as String? else null
                if (summaryColor == null || summaryColor.length == 0) {
                    summaryColor = null
                }
                if (summaryColor == null) {
                    val fallbackSummaryData = summaryLiveData.d() as a_2?
                    summaryColor = if (fallbackSummaryData != null) fallbackSummaryData.h else null
                }
                // btnViewOptions is styled from the title property c, with its color falling back
                // from t.c.textColor to the live value's h, just like the summary title.
                TextStyler.applyTextProperty(btnViewOptions, summaryTitleProperty, summaryColor, true, fragment.e_2)
                if ("one_third" == layoutProperties.b) {
                    // In one_third the title is shown in w, so this button is hidden there.
                    // Otherwise it copies c's visibility and text.
                    btnViewOptions.visibility = 8
                } else {
                    val currentTitleProperty = layoutProperties.c
                    val titleText = currentTitleProperty.text as String?
                    btnViewOptions.visibility = currentTitleProperty.visibility
                    TextStyler.setFormattedText(btnViewOptions, titleText)
                }
                val bpcVendorLinkTheme = layoutProperties.d_3
                val textviewBpcVendor = binding6.f
                val iabTitleLiveData = (viewModel.value as b_2).g
                val iabTitleData = iabTitleLiveData.d() as a_2?
                val iabTitleDataProperty = if (iabTitleData != null) iabTitleData.t.d_3 else null
                var iabTitleColor: String? = if (iabTitleDataProperty != null) iabTitleDataProperty.textColor as String? else null
                if (iabTitleColor == null || iabTitleColor.length == 0) {
                    iabTitleColor = null
                }
                if (iabTitleColor == null) {
                    val fallbackIabTitleData = iabTitleLiveData.d() as a_2?
                    iabTitleColor = if (fallbackIabTitleData != null) fallbackIabTitleData.h else null
                }
                // The vendor link f is styled from d_3, with its color falling back to the live
                // value's h.
                TextStyler.applyTextProperty(textviewBpcVendor, bpcVendorLinkTheme, iabTitleColor, true, fragment.e_2)
                val vendorListUrlText = valUiData.r
                val vendorListUrl = valUiData.q
                val showIab = valUiData.p
                // The vendor link shows only when p is true, the URL q is non-empty and the text r
                // is non-empty. For example, p true with q "" gives GONE. The text is set either
                // way.
                textviewBpcVendor.visibility = if (showIab && vendorListUrl != null && vendorListUrl.length != 0 && vendorListUrlText.length > 0) 0 else 8
                TextStyler.setFormattedText(textviewBpcVendor, vendorListUrlText)
                val binding7 = fragment.I().a
                val summaryDescriptionProperty = layoutProperties.e
                val summaryDescriptionText = binding7.a
                val summaryDescriptionLiveData = (viewModel.value as b_2).g
                val summaryDescriptionData = summaryDescriptionLiveData.d() as a_2?
                val summaryDescriptionDataProperty = if (summaryDescriptionData != null) summaryDescriptionData.t.e else null
                var summaryDescriptionColor: String? = if (summaryDescriptionDataProperty != null) summaryDescriptionDataProperty.textColor as String? else null
                if (summaryDescriptionColor == null || summaryDescriptionColor.length == 0) {
                    summaryDescriptionColor = null
                }
                if (summaryDescriptionColor == null) {
                    val fallbackSummaryDescriptionData = summaryDescriptionLiveData.d() as a_2?
                    summaryDescriptionColor = if (fallbackSummaryDescriptionData != null) fallbackSummaryDescriptionData.h else null
                }
                // The description a is styled a second time, now from t.e's color chain and with
                // false as the fourth argument, where the earlier calls passed true.
                TextStyler.applyTextProperty(summaryDescriptionText, summaryDescriptionProperty, summaryDescriptionColor, false, fragment.e_2)
                val iabDescriptionProperty = layoutProperties.f
                val descriptionTextView = binding7.e
                val iabDescriptionLiveData = (viewModel.value as b_2).g
                val iabDescriptionData = iabDescriptionLiveData.d() as a_2?
                val iabDescriptionDataProperty = if (iabDescriptionData != null) iabDescriptionData.t.f else null
                var iabDescriptionColor: String? = if (iabDescriptionDataProperty != null) iabDescriptionDataProperty.textColor as String? else null
                if (iabDescriptionColor == null || iabDescriptionColor.length == 0) {
                    iabDescriptionColor = null
                }
                if (iabDescriptionColor == null) {
                    val fallbackIabDescriptionData = iabDescriptionLiveData.d() as a_2?
                    iabDescriptionColor = if (fallbackIabDescriptionData != null) fallbackIabDescriptionData.h else null
                }
                TextStyler.applyTextProperty(descriptionTextView, iabDescriptionProperty, iabDescriptionColor, false, fragment.e_2)
                // The IAB description e needs p and a non-empty URL but, unlike the vendor link,
                // not the r text.
                descriptionTextView.visibility = if (showIab && vendorListUrl != null && vendorListUrl.length != 0) 0 else 8
                val vendorDescriptionLiveData = (viewModel.value as b_2).g
                val vendorDescriptionData = vendorDescriptionLiveData.d() as a_2?
                var proxyBannerLogo: String? = ""
                val reserveText: String?
                if (vendorDescriptionData != null) {
                    val rawDescription = vendorDescriptionData.s
                    val htmlData = vendorDescriptionLiveData.d() as a_2?
                    val htmlCandidate: String? = if (htmlData != null) htmlData.s else null
                    // HTML content only gets its escaped slashes restored; list-like content is stripped of brackets and quotes
                    if (Pattern.compile(".*\\<[^>]+>.*", 32).matcher(htmlCandidate ?: "").matches()) {
                        val unescapeData = vendorDescriptionLiveData.d() as a_2?
                        val unescaped: String = if (unescapeData != null) unescapeData.s.replace("\\/", "/", false) else ""
                        if (unescaped.startsWith("[", false) || unescaped.endsWith("]")) {
                            if ((vendorDescriptionLiveData.d() as a_2?) != null) {
                                reserveText = unescaped.replace("[", "", false).replace("]", "", false)
                                    .replace("\"", "", false).replace("\\", "", false)
                            } else {
                                reserveText = null
                            }
                        } else {
                            reserveText = unescaped
                        }
                    } else if ((vendorDescriptionLiveData.d() as a_2?) != null) {
                        // Non-HTML text has every bracket, double quote and backslash removed. For
                        // example, ["a","b"] becomes a,b.
                        reserveText = rawDescription.replace("[", "", false).replace("]", "", false)
                            .replace("\"", "", false).replace("\\", "", false)
                    } else {
                        reserveText = null
                    }
                } else {
                    reserveText = ""
                }
                descriptionTextView.text = reserveText
                val binding9 = fragment.I().a
                val vendorListUrlBinding = binding9.u
                val iabTagUrlText = layoutProperties.m.textProperty as ColorProperty
                val vendorListLinkProperty = layoutProperties.m
                val listUrlProperty = fragment.e_2
                val linkTheme = valUiData.u
                // The link u is styled from m, but its text comes from m's text property.
                TextStyler.applyLinkProperty(vendorListUrlBinding, vendorListLinkProperty, linkTheme, valUiData, listUrlProperty)
                vendorListUrlBinding.text = iabTagUrlText.text as String?
                val linkText: CharSequence?
                val linkVisibility: Int
                // The link is visible only when that property's visibility is 0 and the text read
                // back from the view is non-empty.
                if (iabTagUrlText.visibility == 0) {
                    linkText = vendorListUrlBinding.text
                    linkVisibility = if (linkText != null && linkText.length != 0) 0 else 8
                } else {
                    linkVisibility = 8
                }
                vendorListUrlBinding.visibility = linkVisibility
                // The accessibility description joins the link text with z through
                // joinDescription.
                vendorListUrlBinding.contentDescription = androidx.camera.core.impl.o.joinDescription(iabTagUrlText.text as String?, layoutProperties.z)
                val vendorListRole = layoutProperties.x
                // Both accessibility delegates are c_2 instances built with index 0: this one from
                // role x, the one below from l's accessibility text.
                ViewCompat.setAccessibilityDelegate(vendorListUrlBinding, c_2(vendorListRole, 0))
                val btnSdkList = layoutProperties.l
                // binding9.q is the same policy-link view as at 286, because every binding here is
                // a fresh read of fragment.I().a. This call restyles that view from property l.
                val tvIabVendorsHeader = binding9.q
                TextStyler.applyLinkProperty(tvIabVendorsHeader, btnSdkList, linkTheme, valUiData, fragment.e_2)
                val policyAccessibilityText = btnSdkList.accessibilityText()
                ViewCompat.setAccessibilityDelegate(tvIabVendorsHeader, c_2(policyAccessibilityText, 0))
                val policyHint = layoutProperties.w
                if (policyHint != null && policyHint.length != 0) {
                    // When w is non-empty, the description is the text, then w, then z, joined
                    // with a period and two spaces. For example, Policy, Opens link and Link give
                    // "Policy.  Opens link.  Link".
                    tvIabVendorsHeader.contentDescription = "${(btnSdkList.textProperty as ColorProperty).text as String?}.  ${layoutProperties.w}.  ${layoutProperties.z}"
                }
                val sdkListButtonTheme = layoutProperties.h
                // h.d controls whether any close control appears. When it is false, btnDetails n
                // is GONE and h.c is never consulted.
                val showCloseButton = java.lang.Boolean.parseBoolean(sdkListButtonTheme.d)
                val btnDetails = binding9.n
                if (!showCloseButton) {
                    btnDetails.visibility = 8
                } else if (java.lang.Boolean.parseBoolean(sdkListButtonTheme.c)) {
                    val closeButtonText = sdkListButtonTheme.i.g
                    if (closeButtonText != null && closeButtonText.length != 0) {
                        val tvBpcCollection = fragment.I().a.o
                        val bpcCollectionTheme = sdkListButtonTheme.i
                        // i.h picks which text view appears. True shows the button-styled o, and
                        // false shows the link-styled p. The two checks are complementary, so
                        // exactly one of them runs.
                        if (java.lang.Boolean.parseBoolean(bpcCollectionTheme.h)) {
                            tvBpcCollection.text = sdkListButtonTheme.i.g
                            tvBpcCollection.visibility = 0
                            val buttonLiveData = (viewModel.value as b_2).g
                            val buttonData = buttonLiveData.d() as a_2?
                            val buttonCloseProperty = if (buttonData != null) buttonData.t.h else null
                            val buttonDataProperty = if (buttonCloseProperty != null) buttonCloseProperty.i else null
                            // The button background falls back from i.b to the live value's i.
                            var buttonBackground: String? = if (buttonDataProperty != null) buttonDataProperty.b else null
                            if (buttonBackground == null || buttonBackground.length == 0) {
                                buttonBackground = null
                            }
                            if (buttonBackground == null) {
                                val fallbackButtonData = buttonLiveData.d() as a_2?
                                buttonBackground = if (fallbackButtonData != null) fallbackButtonData.i else null
                            }
                            val buttonTextLiveData = (viewModel.value as b_2).g
                            val buttonTextData = buttonTextLiveData.d() as a_2?
                            val buttonTextCloseProperty = if (buttonTextData != null) buttonTextData.t.h else null
                            val buttonTextProperty = if (buttonTextCloseProperty != null) buttonTextCloseProperty.i else null
                            // The button text color tries i.c, then h.a, then the live value's j,
                            // treating an empty string as missing at each step.
                            var buttonTextColor: String? = if (buttonTextProperty != null) buttonTextProperty.c else null
                            if (buttonTextColor == null || buttonTextColor.length == 0) {
                                buttonTextColor = null
                            }
                            if (buttonTextColor == null) {
                                val closeColorData = buttonTextLiveData.d() as a_2?
                                val closeColorProperty = if (closeColorData != null) closeColorData.t.h else null
                                buttonTextColor = if (closeColorProperty != null) closeColorProperty.a else null
                                if (buttonTextColor == null || buttonTextColor.length == 0) {
                                    buttonTextColor = null
                                }
                                if (buttonTextColor == null) {
                                    val fallbackTextData = buttonTextLiveData.d() as a_2?
                                    buttonTextColor = if (fallbackTextData != null) fallbackTextData.j else null
                                }
                            }
                            ButtonStyler.applyButtonProperty(tvBpcCollection, bpcCollectionTheme, buttonBackground, buttonTextColor, bpcCollectionTheme.d, fragment.e_2)
                        }
                        val tvBpcExpiry = fragment.I().a.p
                        val expiryButtonTheme = sdkListButtonTheme.i
                        if (!java.lang.Boolean.parseBoolean(expiryButtonTheme.h)) {
                            tvBpcExpiry.text = sdkListButtonTheme.i.g
                            val expiryLiveData = (viewModel.value as b_2).g
                            val expiryData = expiryLiveData.d() as a_2?
                            val expiryLinkTheme = if (expiryData != null) expiryData.u else null
                            // The link color tries u.c, then h.a, then the live value's h.
                            var expiryColor: String? = if (expiryLinkTheme != null) expiryLinkTheme.c else null
                            if (expiryColor == null || expiryColor.length == 0) {
                                expiryColor = null
                            }
                            if (expiryColor == null) {
                                val expiryCloseData = expiryLiveData.d() as a_2?
                                val expiryCloseProperty = if (expiryCloseData != null) expiryCloseData.t.h else null
                                expiryColor = if (expiryCloseProperty != null) expiryCloseProperty.a else null
                                if (expiryColor == null || expiryColor.length == 0) {
                                    expiryColor = null
                                }
                                if (expiryColor == null) {
                                    val fallbackExpiryData = expiryLiveData.d() as a_2?
                                    expiryColor = if (fallbackExpiryData != null) fallbackExpiryData.h else null
                                }
                            }
                            // The text color is set only when one of those sources gives a
                            // non-empty string.
                            if (expiryColor != null && expiryColor.length != 0) {
                                tvBpcExpiry.setTextColor(Color.parseColor(expiryColor))
                            }
                            tvBpcExpiry.visibility = 0
                            TextStyler.applyLinkTheme(tvBpcExpiry, linkTheme)
                            tvBpcExpiry.contentDescription = androidx.camera.core.impl.o.joinDescription(sdkListButtonTheme.i.g, layoutProperties.z)
                        }
                    } else {
                        btnDetails.visibility = 0
                        // btnDetails is shown with h.h.a() as its description when h.c is false or
                        // i.g is empty.
                        btnDetails.contentDescription = sdkListButtonTheme.h.a()
                    }
                } else {
                    btnDetails.visibility = 0
                    btnDetails.contentDescription = sdkListButtonTheme.h.a()
                }
                val binding10 = fragment.I().a
                val privacyPolicyHeaderTheme = layoutProperties.g
                var policyTextView = binding10.d
                // All three candidate views d, b and c get the same g styling and the view model's
                // d() color before one of them is chosen.
                TextStyler.applyTextProperty(policyTextView, privacyPolicyHeaderTheme, (viewModel.value as b_2).d(), false, fragment.e_2)
                val afterDescriptionView = binding10.b
                TextStyler.applyTextProperty(afterDescriptionView, privacyPolicyHeaderTheme, (viewModel.value as b_2).d(), false, fragment.e_2)
                val afterDpdView = binding10.c
                TextStyler.applyTextProperty(afterDpdView, privacyPolicyHeaderTheme, (viewModel.value as b_2).d(), false, fragment.e_2)
                val additionalProperty = layoutProperties.g
                val additionalText = additionalProperty.text as String?
                if (true.toString().equals(additionalProperty.show as String?, ignoreCase = true)) {
                    val currentAdditionalText = additionalProperty.text as String?
                    if (currentAdditionalText != null && currentAdditionalText.length != 0) {
                        val policyLinkLocation = valUiData.o
                        // o picks the target view. AfterTitle gives d, AfterDPD gives c, and
                        // AfterDescription, null or any other value gives b. Only the chosen view
                        // is made visible.
                        policyTextView = when (policyLinkLocation) {
                            "AfterTitle" -> policyTextView
                            "AfterDescription" -> afterDescriptionView
                            "AfterDPD" -> afterDpdView
                            else -> afterDescriptionView
                        }
                        policyTextView.visibility = 0
                        TextStyler.setFormattedText(policyTextView, additionalText)
                    }
                }
                val logoView = fragment.I().a.h
                val logoData = (viewModel.value as b_2).g.d() as a_2?
                logoView.visibility = if ("one_third" != (if (logoData != null) logoData.t.b else null)) 0 else 8
                logoView.contentDescription = layoutProperties.n.b()
                // Logo sizing and loading happen only outside one_third, and only when n.d() is
                // true.
                if ("one_third" != layoutProperties.b) {
                    val logoProperty = layoutProperties.n
                    if (logoProperty.d()) {
                        // The height is the value returned for true divided by 9, and the width is
                        // the value for false halved, both with integer division. For example,
                        // 2340 and 1080 give a height of 260 and a width of 540.
                        val screenHeight = androidx.camera.core.impl.o.screenSize(fragment.requireActivity(), true)
                        val logoWidth = androidx.camera.core.impl.o.screenSize(fragment.requireActivity(), false) / 2
                        val logoHeight = screenHeight / 9
                        val dimensionPixelSize = logoView.resources.getDimensionPixelSize(2131166027)
                        val layoutParams2 = LinearLayout.LayoutParams(logoWidth, logoHeight)
                        // Gravity 17 centers the logo, with only a top margin.
                        layoutParams2.gravity = 17
                        layoutParams2.setMargins(0, dimensionPixelSize, 0, 0)
                        logoView.layoutParams = layoutParams2
                        // In right-to-left layouts, the params are replaced with gravity 8388611
                        // (START) and an extra right margin.
                        if (LayoutUtils.isRtl(logoView.context)) {
                            val layoutParams3 = LinearLayout.LayoutParams(logoWidth, logoHeight)
                            layoutParams3.gravity = 8388611
                            layoutParams3.setMargins(0, dimensionPixelSize, logoView.resources.getDimensionPixelSize(2131166022), 0)
                            logoView.layoutParams = layoutParams3
                        }
                        // The image source depends on two checks of the context. The first two
                        // cases use the configuration's bannerLogo drawable only if it is set, and
                        // leave the image unchanged otherwise.
                        if (com.bumptech.glide.e.n(logoView.context)) {
                            val otConfiguration = fragment.e_2
                            if (otConfiguration != null) {
                                val bannerLogo = otConfiguration.bannerLogo
                                if (bannerLogo != null) {
                                    logoView.setImageDrawable(bannerLogo)
                                }
                            }
                        } else if (com.bumptech.glide.e.q(logoView.context) && !com.bumptech.glide.d_2.j(logoView.context)) {
                            ValueLogger.log(fragment.e_2, "otConfiguration")
                            val otConfiguration = fragment.e_2
                            ValueLogger.log(otConfiguration?.bannerLogo, " otConfiguration?.bannerLogo?")
                            val offlineConfiguration = fragment.e_2
                            if (offlineConfiguration != null) {
                                val bannerLogo = offlineConfiguration.bannerLogo
                                if (bannerLogo != null) {
                                    OTLogger.log(Log.DEBUG, "SOLTARIOBanner", "Loading offline set logo for Banner.")
                                    logoView.setImageDrawable(bannerLogo)
                                }
                            }
                        } else {
                            // The URL from n.c() is turned into a proxy string. If the URL is
                            // malformed or the lookup throws, the error is logged and
                            // proxyBannerLogo stays empty.
                            try {
                                val url = URL(logoProperty.c())
                                val logo = OTProxyType.BannerLogo(url)
                                proxyBannerLogo = OTCustomConfigurator.getProxyDomainURLString(logo)
                            } catch (e: Exception) {
                                androidx.camera.core.impl.x_2.logError("error while populating banner logo using proxy", e.message, "SOLTARIOBanner")
                            }
                            // loadLogo receives a drawable resource id, the proxy string (possibly
                            // empty) and the original URL.
                            ViewUtils.loadLogo(2131230915, logoView, proxyBannerLogo, logoProperty.c(), "Banner")
                        }
                    } else {
                        // The height is changed on the existing params object in place, and it is
                        // set to -2 (WRAP_CONTENT) before the logo is hidden.
                        logoView.layoutParams.height = -2
                        logoView.visibility = 8
                    }
                }
                // The remaining work is passed to o.L with the fragment, the data, the layout
                // properties and the link theme.
                com.lansano.otpublishers.headless.UI.fragment.o.L(fragment, valUiData, layoutProperties, linkTheme)
                Unit
            }
            15 -> {
                // Kind 15 observes WorkInfo updates. A null info or an unfinished state, such as
                // ENQUEUED, RUNNING or BLOCKED, produces no callback.
                val refreshInfo = o1 as WorkInfo?
                if (refreshInfo != null) {
                    val state = refreshInfo.state
                    if (state.isFinished) {
                        // Only SUCCEEDED reports true. FAILED and CANCELLED both report false.
                        val isSuccess = state == WorkInfo.State.SUCCEEDED
                        ((target as Ref.ObjectRef<*>).element as OTNetworkRequestCallback).onCompletion(isSuccess)
                    }
                }
                Unit
            }
            16 -> {
                // Kind 16 appends the new views to the collector's own collection and returns that
                // same collection rather than a copy.
                val newElements = o1 as ArrayList<View>
                val collected = (target as ViewCollector).views
                collected.addAll(newElements)
                collected
            }
            17 -> {
                // Kind 17 is a predicate that matches a header name against the array ignoring
                // case. For example, content-type matches Content-Type, and an empty array always
                // gives false.
                val header = o1 as String
                (target as Array<String>).any { it.equals(header, ignoreCase = true) }
            }
            else -> {
                // The else branch handles every other kind. A non-null error is wrapped in Y_2 and
                // passed to store.h.t, and then j is closed.
                val error = o1 as Throwable?
                val store = target as z0.N_2
                if (error != null) {
                    store.h.t(z0.Y_2(error))
                }
                // Checking isInitialized first means the lazy j is closed only if something
                // already created it, because reading its value otherwise would create it just to
                // close it.
                if (store.j.isInitialized()) {
                    (store.j.value as z0.V_2).close()
                }
                Unit
            }
        }
    }
}
