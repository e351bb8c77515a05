package app.eligibility

/** A check of whether the user may be shown a survey; [kind] says which. */
class EligibilityCheck(@JvmField val kind: Int)
