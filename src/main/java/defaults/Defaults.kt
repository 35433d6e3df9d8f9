/*
 * Shared default constant, which RuleValidator(0).get() is tested to return.
 */
package defaults

object Defaults {
    const val DEFAULT_VALUE = 0L
}
