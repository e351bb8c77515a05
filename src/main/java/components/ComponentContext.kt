package components

/** The components of the process, each made once by its no-argument constructor and kept by its class. */
class ComponentContext private constructor() {
    private val components = HashMap<Class<*>, Any>()

    fun get(type: Class<*>): Any = synchronized(components) {
        components.getOrPut(type) { type.getDeclaredConstructor().newInstance() }
    }

    companion object {
        private val instance = ComponentContext()

        @JvmStatic
        fun getInstance(): ComponentContext = instance
    }
}
