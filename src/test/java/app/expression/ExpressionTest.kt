/*
 * Checks that NumericTypeCompatibility accepts INTEGER where NUMBER is expected but not the
 * reverse, that TypeEqualityCheck holds for the identical pair and fails for the mixed one, and
 * the exact text of three exception messages.
 */
package app.expression

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ExpressionTest {
    @Test
    fun integerFitsNumberButNotTheReverse() {
        val compatible = NumericTypeCompatibility(TypeRegistry())
        assertTrue(compatible(ClickListener.INTEGER, ClickListener.NUMBER))
        assertFalse(compatible(ClickListener.NUMBER, ClickListener.INTEGER))
        assertFalse(TypeEqualityCheck(ClickListener.INTEGER, ClickListener.NUMBER))
        assertTrue(TypeEqualityCheck(ClickListener.NUMBER, ClickListener.NUMBER))
    }

    @Test
    fun messages() {
        // The overflow message wraps the expression in brackets after a fixed prefix, while
        // EvaluationException keeps its argument unchanged.
        assertEquals("Failed to evaluate [1+x]. Integer overflow.", IntegerOverflowException("1+x").message)
        assertEquals("Variable 'x' is missing.", VariableMissingException("x").message)
        assertEquals("bad", EvaluationException("bad").message)
    }
}
