package biometrics

/** Shows the prompt of [fragment] later. */
class ShowPromptTask(private val fragment: BiometricHostFragment) : Runnable {
    override fun run() = fragment.showPrompt()
}
