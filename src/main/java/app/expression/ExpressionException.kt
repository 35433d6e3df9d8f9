package app.expression

/**
 * Base of the errors raised while checking or evaluating an expression.
 */
open class ExpressionException(message: String, cause: Throwable?) : RuntimeException(message, cause)
