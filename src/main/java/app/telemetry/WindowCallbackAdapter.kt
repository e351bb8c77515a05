/*
 * Wraps another Window.Callback so that nearly every method simply delegates to wrapped, returning
 * false or null when wrapped is absent. Only dispatchTouchEvent and onContentChanged also notify
 * the registry, and both check isActive first. Touches reach the registry before the wrapped
 * callback sees them, while content changes go to wrapped first. The companion map is shared by
 * every adapter.
 */
package app.telemetry

import android.view.ActionMode
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.SearchEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import callbacks.WindowCallbacks
import java.util.concurrent.ConcurrentHashMap

/**
 * Stands in front of a window's callback: every call goes on to the wrapped callback, and while this adapter
 * is the active one, touches and content changes are also told to the replay's hooks ([registry]).
 */
class WindowCallbackAdapter(val wrapped: Window.Callback?) : Window.Callback {
  /**
   * Setting this to false silences the registry hooks without unhooking the adapter, so the
   * wrapped callback still receives every call.
   */
  var isActive = true
  /**
   * Starts as null, and while it is null both hooks are skipped even when isActive is true.
   */
  var registry: WindowCallbacks? = null

  /**
   * A missing wrapped callback reports the key as unhandled, the same false fallback that every
   * Boolean method here uses.
   */
  override fun dispatchKeyEvent(event: KeyEvent): Boolean {
    return wrapped?.dispatchKeyEvent(event) ?: false
  }

  override fun onWindowFocusChanged(hasFocus: Boolean) {
    wrapped?.onWindowFocusChanged(hasFocus)
  }

  override fun dispatchTouchEvent(event: MotionEvent): Boolean {
    // The registry sees the event before the wrapped callback does, so it observes touches even
    // when the window consumes them, and its result never changes the returned value.
    if (isActive) {
      registry?.onEvent(event)
    }
    return wrapped?.dispatchTouchEvent(event) ?: false
  }

  override fun dispatchTrackballEvent(event: MotionEvent): Boolean {
    return wrapped?.dispatchTrackballEvent(event) ?: false
  }

  override fun dispatchKeyShortcutEvent(event: KeyEvent): Boolean {
    return wrapped?.dispatchKeyShortcutEvent(event) ?: false
  }

  override fun dispatchGenericMotionEvent(event: MotionEvent): Boolean {
    return wrapped?.dispatchGenericMotionEvent(event) ?: false
  }

  override fun onSearchRequested(): Boolean {
    return wrapped?.onSearchRequested() ?: false
  }

  override fun dispatchPopulateAccessibilityEvent(event: AccessibilityEvent): Boolean {
    return wrapped?.dispatchPopulateAccessibilityEvent(event) ?: false
  }

  override fun onCreatePanelView(featureId: Int): View? {
    return wrapped?.onCreatePanelView(featureId)
  }

  override fun onCreatePanelMenu(featureId: Int, menu: Menu): Boolean {
    return wrapped?.onCreatePanelMenu(featureId, menu) ?: false
  }

  override fun onPreparePanel(featureId: Int, view: View?, menu: Menu): Boolean {
    return wrapped?.onPreparePanel(featureId, view, menu) ?: false
  }

  override fun onMenuOpened(featureId: Int, menu: Menu): Boolean {
    return wrapped?.onMenuOpened(featureId, menu) ?: false
  }

  override fun onMenuItemSelected(featureId: Int, item: MenuItem): Boolean {
    return wrapped?.onMenuItemSelected(featureId, item) ?: false
  }

  override fun onWindowAttributesChanged(attrs: WindowManager.LayoutParams) {
    wrapped?.onWindowAttributesChanged(attrs)
  }

  override fun onContentChanged() {
    // The wrapped callback runs first, so the registry is told only after the window's own handler
    // has reacted to the new content.
    wrapped?.onContentChanged()
    if (isActive) {
      registry?.onContentChanged()
    }
  }

  override fun onPanelClosed(featureId: Int, menu: Menu) {
    wrapped?.onPanelClosed(featureId, menu)
  }

  override fun onSearchRequested(searchEvent: SearchEvent): Boolean {
    return wrapped?.onSearchRequested(searchEvent) ?: false
  }

  /**
   * With no wrapped callback, this returns null, so no action mode is supplied from here.
   */
  override fun onWindowStartingActionMode(callback: ActionMode.Callback): ActionMode? {
    return wrapped?.onWindowStartingActionMode(callback)
  }

  override fun onWindowStartingActionMode(
    callback: ActionMode.Callback,
    type: Int
  ): ActionMode? {
    return wrapped?.onWindowStartingActionMode(callback, type)
  }

  override fun onActionModeStarted(mode: ActionMode) {
    wrapped?.onActionModeStarted(mode)
  }

  override fun onActionModeFinished(mode: ActionMode) {
    wrapped?.onActionModeFinished(mode)
  }

  override fun onAttachedToWindow() {
    wrapped?.onAttachedToWindow()
  }

  override fun onDetachedFromWindow() {
    wrapped?.onDetachedFromWindow()
  }

  /**
   * Because the map is a ConcurrentHashMap held in the companion object, every adapter shares it,
   * and it can be read and updated from several threads.
   */
  companion object {
    /** The adapters made so far; only the newest one is active. */
    @JvmField
    val activeCallbacks = ConcurrentHashMap<WindowCallbackAdapter, Boolean>()
  }
}
