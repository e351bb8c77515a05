package fonts

import android.graphics.Typeface

/** A font request's result: code 0 with the typeface, or a failure code. */
class TypefaceResult(@JvmField val typeface: Typeface?, @JvmField val resultCode: Int)
