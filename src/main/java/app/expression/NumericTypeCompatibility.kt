package app.expression

/**
 * Determines whether actual value type [type] is compatible with declared parameter type [declaredType].
 *
 * Types are compatible if they are the same or if the actual type is integer and the declared type is number.
 */
internal class NumericTypeCompatibility(
    private val types: TypeRegistry
) : (ClickListener, ClickListener) -> Boolean {

    override fun invoke(type: ClickListener, declaredType: ClickListener): Boolean {
        // && binds tighter than ||. INTEGER is accepted where NUMBER is declared, but never the
        // reverse.
        return type == declaredType || type == ClickListener.INTEGER && declaredType == ClickListener.NUMBER
    }
}
