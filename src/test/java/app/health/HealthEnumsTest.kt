/*
 * Checks that each health enum decodes its own rawValue back to itself, and that every decoder
 * rejects an unknown raw value.
 */
package app.health

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class HealthEnumsTest {
    @Test
    fun decodesRawValues() {
        ArmSide.values().forEach { assertEquals(it, ArmSide.fromValue(it.rawValue)) }
        Posture.values().forEach { assertEquals(it, Posture.fromValue(it.rawValue)) }
        MedicationTiming.values().forEach {
            // Each name is cut at its first underscore: AFTER_MEDICATION gives MEDICATION,
            // BEFORE_EAT gives EAT, and BEFORE_PHYSICAL_ACTIVITY gives PHYSICAL_ACTIVITY, which
            // falls to the else branch.
            val decoded = when (it.name.substringAfter('_')) {
                "MEDICATION" -> MedicationTiming.fromMedication(it.rawValue)
                "EAT" -> MedicationTiming.fromEat(it.rawValue)
                else -> MedicationTiming.fromPhysicalActivity(it.rawValue)
            }
            assertEquals(it, decoded)
        }
    }

    @Test
    fun unknownValueThrows() {
        // All five decoders, including the three MedicationTiming ones, must throw
        // IllegalArgumentException on NONE rather than return a default.
        listOf<(String) -> Any>(
            ArmSide::fromValue, Posture::fromValue, MedicationTiming::fromMedication,
            MedicationTiming::fromEat, MedicationTiming::fromPhysicalActivity
        ).forEach { decode -> assertThrows(IllegalArgumentException::class.java) { decode("NONE") } }
    }
}
