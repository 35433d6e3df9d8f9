/*
 * Attaches one throwable as suppressed to another through Throwable.addSuppressed, found by
 * reflection once when SuppressedMethodCache is first used. If the lookup finds nothing, the call
 * does nothing.
 */
package util.exceptions

import java.lang.reflect.Method

open class ExceptionSuppressor {

    open fun addSuppressedSafely(cause: Throwable, exception: Throwable) {
        // Errors raised by addSuppressed itself, such as a throwable suppressing itself, come back
        // wrapped in InvocationTargetException.
        SuppressedMethodCache.addSuppressedMethod?.invoke(cause, exception)
    }

    object SuppressedMethodCache {
        @JvmField
        val addSuppressedMethod: Method?

        init {
            val methods = Throwable::class.java.methods
            addSuppressedMethod = methods.find {
                it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
            }
            // Looked up as well, but the result is not kept
            methods.find { it.name == "getSuppressed" }
        }
    }
}
