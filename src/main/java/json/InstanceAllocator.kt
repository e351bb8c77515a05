package json

/** Allocates an instance of a class without running a constructor (through sun.misc.Unsafe). */
class InstanceAllocator private constructor() {
    fun allocate(type: Class<*>?): Any {
        val unsafeClass = Class.forName("sun.misc.Unsafe")
        val unsafe = unsafeClass.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        return unsafeClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type)!!
    }

    companion object {
        @JvmField
        val INSTANCE = InstanceAllocator()
    }
}
