/*
 * Matches argument types only by exact equality with the declared type, with no widening.
 */
package app.expression

internal object TypeEqualityCheck : (ClickListener, ClickListener) -> Boolean {

    override fun invoke(type: ClickListener, declaredType: ClickListener): Boolean {
        return type == declaredType
    }
}
