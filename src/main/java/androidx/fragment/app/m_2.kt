package androidx.fragment.app

/** A fragment container change: o tells whether the incoming fragment's transition is the one used. */
class m_2(@JvmField val o: Boolean)
