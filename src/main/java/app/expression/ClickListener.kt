package app.expression

/**
 * Value type of an expression or function argument.
 */
enum class ClickListener {
    NUMBER,
    INTEGER
}
