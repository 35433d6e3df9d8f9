/*
 * Ignores the serializer list it receives and returns its serializer field, which is set to null.
 */
package app.serialization

import kotlinx.serialization.KSerializer

class ConstantSerializerProvider : Function1<List<KSerializer<*>?>, KSerializer<*>?> {
    val serializer: KSerializer<Any>? = null

    override fun invoke(it: List<KSerializer<*>?>): KSerializer<*>? {
        return serializer
    }
}
