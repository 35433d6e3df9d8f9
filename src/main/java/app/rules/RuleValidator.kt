/*
 * Checks and supplies settings values, with the integer kind choosing the rule inside each
 * callback. isValid checks lists, validate casts a single value to Long, Double or String by kind
 * and tests its range or length, and get hands out a default value. Nothing but kind is stored, so
 * the three calls can run in any order.
 */
package app.rules

import settings.ValueValidator
import settings.ValueSupplier
import validation.ListValidator
import defaults.Defaults
import containers.Container

// One instance per check; kind selects which check or default value applies.
class RuleValidator(@JvmField val kind: Int) : ValueValidator, ValueSupplier, ListValidator {

    /**
     * Every branch, including else, has the same rule: a list passes only if it is not empty, so 0
     * elements fails and 1 passes.
     */
    override fun isValid(list: List<*>): Boolean {
        when (kind) {
            17 -> {
                return list.size >= 1
            }
            18 -> {
                return list.size >= 1
            }
            20 -> {
                return list.size >= 1
            }
            else -> {
                return list.size >= 1
            }
        }
    }

    override fun get(): Any? {
        // Kind 0 returns the shared Defaults.DEFAULT_VALUE. Every other kind builds a new
        // Container(4) on each call.
        return if (kind == 0) Defaults.DEFAULT_VALUE else Container(4)
    }

    /**
     * If the value's type does not match its kind's cast, or the value is null, the call throws
     * instead of returning false.
     */
    override fun validate(value: Any?): Boolean {
        when (kind) {
            0 -> {
                // Zero passes, so 0L is accepted and -1L is rejected.
                return (value as Long) >= 0L
            }
            1 -> {
                return (value as Long) >= 0L
            }
            2 -> {
                return (value as Long) >= 0L
            }
            3 -> {
                return (value as Long) >= 0L
            }
            4 -> {
                return (value as Long) >= 0L
            }
            5 -> {
                return (value as Long) >= 0L
            }
            6 -> {
                val number = value as Double
                // Both ends are included, so 0.0 and 1.0 pass and 1.5 fails. NaN fails because
                // every comparison with it is false.
                return number >= 0.0 && number <= 1.0
            }
            7 -> {
                return (value as Long) >= 0L
            }
            8 -> {
                // Only the empty string "" fails.
                return (value as String).length >= 1
            }
            9 -> {
                return (value as String).length >= 1
            }
            10 -> {
                val number = value as Double
                return number >= 0.0 && number <= 1.0
            }
            11 -> {
                return (value as Long) >= 0L
            }
            12 -> {
                return (value as Long) >= 0L
            }
            13 -> {
                val number = value as Double
                return number >= 0.0 && number <= 1.0
            }
            14 -> {
                return (value as Long) >= 0L
            }
            15 -> {
                return (value as Long) >= 0L
            }
            16 -> {
                return (value as Long) >= 0L
            }
            19 -> {
                return (value as Long) >= 0L
            }
            21 -> {
                val number = value as Double
                return number >= 0.0 && number <= 1.0
            }
            22 -> {
                return (value as Long) >= 0L
            }
            24 -> {
                return (value as Long) >= 0L
            }
            25 -> {
                // The bound is strict here, so 0.0 fails while 0.1 passes.
                return (value as Double) > 0.0
            }
            26 -> {
                return (value as Double) > 0.0
            }
            27 -> {
                return (value as Long) >= 0L
            }
            28 -> {
                return (value as Long) >= 0L
            }
            else -> {
                // Kinds not listed above, such as 23, get the non-negative Long check.
                return (value as Long) >= 0L
            }
        }
    }
}
