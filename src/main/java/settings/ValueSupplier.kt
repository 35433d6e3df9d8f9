/*
 * Contract for a source of a value of any type, possibly null.
 */
package settings

interface ValueSupplier {
    fun get(): Any?
}
