/*
 * Checks that NullSerializerFactory returns null and that its instances are equal with one hash,
 * unlike an UnsupportedSerializerFactory.
 */
package app.serialization

import app.serialization.GenericSerializerFactory.NullSerializerFactory
import app.serialization.GenericSerializerFactory.UnsupportedSerializerFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SerializerFactoryTest {
    @Test
    fun nullFactoryGivesNullAndEqualsItsKind() {
        assertNull(NullSerializerFactory().createSerializer(emptyList()))
        assertTrue(NullSerializerFactory() == NullSerializerFactory())
        assertFalse(NullSerializerFactory().equals(UnsupportedSerializerFactory()))
        // Equal hashes let the set keep one of the two instances.
        assertEquals(1, hashSetOf(NullSerializerFactory(), NullSerializerFactory()).size)
    }

    /**
     * On the unsupported factory, createSerializer is expected to throw NullPointerException
     * rather than return null.
     */
    @Test(expected = NullPointerException::class)
    fun unsupportedFactoryThrows() {
        UnsupportedSerializerFactory().createSerializer(emptyList())
    }
}
