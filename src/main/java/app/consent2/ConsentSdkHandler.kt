package app.consent2

/** Module factory of the replay (merged class; each role adds its constructor and members). */
class ConsentSdkHandler(@JvmField val first: Any?)
