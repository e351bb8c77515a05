package androidx.camera.core.impl

/** Something run later by its b(). */
fun interface I_2 {
    fun b()
}
