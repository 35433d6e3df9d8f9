/*
 * Checks under Robolectric that Posture.LYING's title is a string resource the application
 * resolves to its English text. stopKoin after each test clears the global Koin context, so the
 * next application can start it again.
 */
package app.health

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HealthTitleTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun titleResolvesThroughAppResources() {
        assertEquals("Lying down", RuntimeEnvironment.getApplication().getString(Posture.LYING.title))
    }
}
