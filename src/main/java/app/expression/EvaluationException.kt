/*
 * Evaluation error carrying only a message, with no cause attached.
 */
package app.expression

internal class EvaluationException(message: String) : ExpressionException(message, null)
