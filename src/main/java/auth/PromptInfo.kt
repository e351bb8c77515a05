package auth

/** What a biometric prompt shows and which authenticators it allows (a bit set; 0 = the default). */
class PromptInfo(@JvmField val title: CharSequence?, @JvmField val allowedAuthenticators: Int = 0)
