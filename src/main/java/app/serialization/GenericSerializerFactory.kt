package app.serialization

import kotlinx.serialization.KSerializer

/**
 * Base for factories that build a serializer for a generic type from its type argument
 * serializers; subclasses may return null or throw.
 */
abstract class GenericSerializerFactory {
    class NullSerializerFactory : GenericSerializerFactory() {
        override fun createSerializer(
            typeArgumentsSerializers: List<KSerializer<*>>
        ): KSerializer<*>? {
            // Always null, for any list, so callers must handle a null result.
            return null
        }

        override fun equals(other: Any?): Boolean {
            // All instances compare equal, since the class holds no state.
            return other is NullSerializerFactory
        }

        // There is no serializer to hash.
        override fun hashCode(): Int {
            return javaClass.hashCode()
        }
    }

    class UnsupportedSerializerFactory : GenericSerializerFactory() {
        override fun createSerializer(
            typeArgumentsSerializers: List<KSerializer<*>>
        ): KSerializer<*> {
            // Never returns: every call throws, even for an empty list.
            throw NullPointerException()
        }
    }

    /**
     * Creates a serializer for the generic type from the type argument serializers, or null.
     */
    abstract fun createSerializer(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*>?
}
