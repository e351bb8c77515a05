/*
 * Returns an eligibility check only when the shared FeatureFlags instance exists and its flags are
 * non-null: a new EligibilityCheck(8) in that case, and null otherwise. The Logger2 objects it
 * creates are not kept.
 */
package app.survey

import app.eligibility.EligibilityCheck
import app.flags.FeatureFlags
import app.logging.Logger2

class EligibilityProvider : Function0<EligibilityCheck?> {
    override operator fun invoke(): EligibilityCheck? {
        val firebaseProps = FeatureFlags.instance
        if (firebaseProps != null && firebaseProps.flags != null) {
            Logger2("PersistConditionChecker")
            Logger2("TargetingValidator")
            val result = EligibilityCheck(8)
            Logger2("CSQSurveyEligibilityChecker")
            return result
        }
        return null
    }

    companion object {
        val instance = EligibilityProvider()
    }
}
