package app.expression

/**
 * Exception thrown when an integer overflow is detected during evaluation.
 *
 * @param expression the expression that failed to evaluate
 */
class IntegerOverflowException(expression: String) :
    ExpressionException("Failed to evaluate [$expression]. Integer overflow.", null)
