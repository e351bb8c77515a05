package json

/** Creates instances of a type the JSON binding reads. */
interface InstanceFactory {
    fun createInstance(): Any?
}
