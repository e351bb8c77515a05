package com.solraren.android.analytics.internal.features.clientmode.ui.settings

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.SeekBar
import app.prefs.PreferenceKey
import app.replay.debug.ReplayDebugListener
import app.cyvotra.SeekBarStepListener
import app.telemetry.DeveloperFlagsCallback
import app.telemetry.EventQueue
import app.telemetry.ReplaySettingsListener
import app.telemetry.ViewCallbackLambda
import app.ui.handlers.TextWatcherDispatcher
import com.solraren.android.analytics.internal.features.clientmode.ui.settings.components.SolrarenSeekBarPreference
import it.dorrelix.betting.R

/**
 * The client mode's developer settings: the log visualizer, the feature-flag override, the session replay's
 * developer values (each stored by its [ReplaySettingsListener] or [ViewCallbackLambda] kind) and its debug
 * section, whose listener this screen is while the section shows.
 */
class SettingsActivity : Activity(), ReplayDebugListener {
    lateinit var settingsViewModel: SettingsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        settingsViewModel = SettingsViewModel(this)
        setContentView(R.layout.solraren_settings)
        val root = findViewById<View>(R.id.settingsRoot)
        val store = settingsViewModel.preferencesStore

        bindSwitch(R.id.logVisualizerSwitch, store.getBoolean(PreferenceKey.LOCAL_LOG_VISUALIZER_MODE, false)) {
            ViewCallbackLambda(findViewById<View>(R.id.logVisualizerSwitch), this, 0)(it)
        }
        bindSwitch(R.id.overrideFeatureFlagsSwitch, store.getBoolean(PreferenceKey.DEVELOPER_OVERRIDE_FEATURE_FLAGS_ENABLED, false)) {
            ViewCallbackLambda(root, this, 1)(it)
        }
        bindSwitch(R.id.forceQualitySwitch, store.getBoolean(PreferenceKey.DEVELOPER_SESSION_REPLAY_FORCE_QUALITY_LEVEL, false)) {
            ViewCallbackLambda(root, this, 5)(it)
        }
        val replaySwitches = listOf(
            R.id.animationDetectionSwitch to PreferenceKey.DEVELOPER_SESSION_REPLAY_FORCE_ANIMATION_DETECTION,
            R.id.defaultMaskingSwitch to PreferenceKey.SESSION_REPLAY_DEFAULT_MASKING,
            R.id.forceStartSwitch to PreferenceKey.SESSION_REPLAY_FORCE_START,
            R.id.treeLogSwitch to PreferenceKey.DEVELOPER_SESSION_REPLAY_LOG_VIEWLIGHT_TREE,
            R.id.maskingIndicatorSwitch to PreferenceKey.SESSION_REPLAY_SHOW_MASKING_INDICATOR,
        )
        replaySwitches.forEachIndexed { index, (id, key) ->
            val listener = ReplaySettingsListener(this, index + 2)
            bindSwitch(id, store.getBoolean(key, key == PreferenceKey.SESSION_REPLAY_DEFAULT_MASKING)) { listener(it) }
        }
        bindSwitch(R.id.debugSectionSwitch, settingsViewModel.replayDebugState.enabled) {
            ViewCallbackLambda(findViewById<View>(R.id.debugSection), this, 6)(it)
            ViewCallbackLambda(7, this, this)(it)
        }
        findViewById<SeekBar>(R.id.uiThreadUsageSeekBar).progress =
            store.getInt(PreferenceKey.DEVELOPER_SESSION_REPLAY_MAXIMUM_USAGE_ON_UI_THREAD_IN_MILLI_SEC, 0)
        val urlInput = findViewById<EditText>(R.id.replayUrlInput)
        urlInput.setText(store.getString(PreferenceKey.DEVELOPER_SESSION_REPLAY_URL, null))
        urlInput.addTextChangedListener(TextWatcherDispatcher(this, 1))
        refreshFeatureFlags(root)
        refreshFpsSection(root)
        refreshImageQualitySection(root)
        bindSeekBar(R.id.fpsSeekBar, R.id.fpsValue, 1, ReplaySettingsListener(this, 0))
        bindSeekBar(R.id.imageQualitySeekBar, R.id.imageQualityValue, 1, ReplaySettingsListener(this, 1))
        bindSeekBar(R.id.uiThreadUsageSeekBar, R.id.uiThreadUsageValue, 5, ReplaySettingsListener(this, 7))
    }

    private fun bindSwitch(id: Int, checked: Boolean, onChange: (Boolean) -> Unit) {
        val switch = findViewById<CompoundButton>(id)
        switch.isChecked = checked
        switch.setOnCheckedChangeListener { _, isChecked -> onChange(isChecked) }
    }

    /** The seek bar moves by [step]; its value is stored and shown ([valueId]) when the user lets go of it. */
    private fun bindSeekBar(id: Int, valueId: Int, step: Int, onChange: (Any?) -> Any?) {
        val seekBar = findViewById<SeekBar>(id)
        val preference = SolrarenSeekBarPreference(seekBar, findViewById(valueId)) { onChange(it) }
        preference.l0.text = seekBar.progress.toString()
        seekBar.setOnSeekBarChangeListener(SeekBarStepListener(step, preference))
    }

    /** The log visualizer's switch shows the stored mode. */
    fun updateLogVisualizerMode(view: View, enabled: Boolean) {
        (view as CompoundButton).isChecked = enabled
    }

    /** Lists the project's feature flags, each checked when the override set holds it. */
    fun refreshFeatureFlags(view: View) {
        val container = view.findViewById<LinearLayout>(R.id.stickyContainer)
        val states = settingsViewModel.preferencesStore.preferences
            .getStringSet(PreferenceKey.DEVELOPER_OVERRIDE_FEATURE_FLAGS_STATES.name, emptySet()) ?: emptySet()
        // One set for all the switches: each toggle adds or drops its flag and stores the set.
        val flags = states.toMutableSet()
        container.removeAllViews()
        for (flag in settingsViewModel.featureFlagNames) {
            container.addView(CheckBox(this).apply {
                text = flag
                isChecked = flag in states
                setOnCheckedChangeListener { _, on -> DeveloperFlagsCallback(flags, flag, this@SettingsActivity, 1)(on) }
            })
        }
        container.visibility = if (settingsViewModel.preferencesStore
                .getBoolean(PreferenceKey.DEVELOPER_OVERRIDE_FEATURE_FLAGS_ENABLED, false)) View.VISIBLE else View.GONE
    }

    /** The frame rate can be changed only while the quality level is forced; it shows the stored rate. */
    fun refreshFpsSection(view: View) {
        val store = settingsViewModel.preferencesStore
        view.findViewById<SeekBar>(R.id.fpsSeekBar).apply {
            progress = store.getInt(PreferenceKey.DEVELOPER_SESSION_REPLAY_FPS_VALUE, EventQueue.DEFAULT_FPS)
            isEnabled = store.getBoolean(PreferenceKey.DEVELOPER_SESSION_REPLAY_FORCE_QUALITY_LEVEL, false)
        }
    }

    fun refreshImageQualitySection(view: View) {
        val store = settingsViewModel.preferencesStore
        view.findViewById<SeekBar>(R.id.imageQualitySeekBar).apply {
            progress = store.getInt(PreferenceKey.DEVELOPER_SESSION_REPLAY_IMAGE_QUALITY_VALUE, EventQueue.DEFAULT_QUALITY)
            isEnabled = store.getBoolean(PreferenceKey.DEVELOPER_SESSION_REPLAY_FORCE_QUALITY_LEVEL, false)
        }
    }
}
