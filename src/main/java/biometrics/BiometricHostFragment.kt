package biometrics

import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/** The headless fragment that shows the biometric prompt for its activity. */
class BiometricHostFragment : Fragment() {
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    val state: BiometricState
        get() = ViewModelProvider(requireActivity()).get(BiometricState::class.java)

    /** Below API 28 the prompt is the fingerprint dialog. */
    fun usesFingerprintDialog(): Boolean = Build.VERSION.SDK_INT < 28

    fun launchCredentialConfirmation() {
        state.awaitingResult = true
    }

    fun showPrompt() {
        state.promptShown = true
    }
}
