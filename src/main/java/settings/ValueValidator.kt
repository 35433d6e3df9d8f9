/*
 * Contract for checking a value of any type, possibly null.
 */
package settings

interface ValueValidator {
    fun validate(value: Any?): Boolean
}
