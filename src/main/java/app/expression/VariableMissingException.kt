/*
 * Error for a variable absent during evaluation, keeping its name.
 */
package app.expression

internal class VariableMissingException(val variableName: String) :
    ExpressionException("Variable '$variableName' is missing.", null)
