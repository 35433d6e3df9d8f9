/*
 * Contract for checking a whole list whose elements may be of any type.
 */
package validation

interface ListValidator {
    fun isValid(list: List<*>): Boolean
}
