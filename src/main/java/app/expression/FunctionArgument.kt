package app.expression

/**
 * Represents a function argument in a function signature.
 *
 * @param type       type of this argument
 * @param isVariadic whether this argument can be repeated an arbitrary number of times
 */
data class FunctionArgument(val type: ClickListener, val isVariadic: Boolean)
