package biometrics

import androidx.lifecycle.ViewModel
import auth.PromptInfo
import java.util.concurrent.Executor

/** The biometric prompt's state, kept across the host fragment's recreation. */
class BiometricState : ViewModel() {
    @JvmField var executor: Executor? = null
    @JvmField var callback: Any? = null
    @JvmField var promptInfo: PromptInfo? = null
    @JvmField var cryptoObject: Any? = null
    @JvmField var cancelButtonText: CharSequence? = null
    @JvmField var awaitingResult = false
    @JvmField var delayingPrompt = false
    @JvmField var promptShown = false
}
