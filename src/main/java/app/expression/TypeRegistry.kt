package app.expression

/**
 * Registry of the value types, handed to the type compatibility checks.
 */
class TypeRegistry
