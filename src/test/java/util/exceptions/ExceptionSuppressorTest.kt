/*
 * Checks that addSuppressedSafely leaves the second exception as the first one's only suppressed
 * exception.
 */
package util.exceptions

import org.junit.Assert.assertArrayEquals
import org.junit.Test

class ExceptionSuppressorTest {
    @Test
    fun attachesSuppressed() {
        val cause = IllegalStateException()
        val other = RuntimeException()
        ExceptionSuppressor().addSuppressedSafely(cause, other)
        assertArrayEquals(arrayOf<Throwable>(other), cause.suppressed)
    }
}
