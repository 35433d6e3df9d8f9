/*
 * Exercises RuleValidator, built from an integer kind, through its validate, get and isValid
 * methods, with one kind for each behaviour.
 */
package app.rules

import containers.Container
import defaults.Defaults
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class RuleValidatorTest {
    @Test
    fun validatesByKind() {
        // Kind 0 accepts zero but not a negative Long; kind 6 accepts both ends 0.0 and 1.0 but
        // not NaN; kind 8 accepts a blank string but not an empty one.
        assertTrue(RuleValidator(0).validate(0L))
        assertFalse(RuleValidator(0).validate(-1L))
        val fraction = RuleValidator(6)
        assertTrue(fraction.validate(0.0) && fraction.validate(1.0))
        assertFalse(fraction.validate(Double.NaN))
        assertTrue(RuleValidator(8).validate(" "))
        assertFalse(RuleValidator(8).validate(""))
    }

    @Test
    fun suppliesDefaultsAndChecksLists() {
        // Kind 0 supplies Defaults.DEFAULT_VALUE and kind 3 a Container; kind 17 rejects an empty
        // list but accepts a one-element list.
        assertEquals(Defaults.DEFAULT_VALUE, RuleValidator(0).get())
        assertTrue(RuleValidator(3).get() is Container)
        assertFalse(RuleValidator(17).isValid(emptyList<Any>()))
        assertTrue(RuleValidator(17).isValid(listOf(1)))
    }
}
