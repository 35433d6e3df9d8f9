/*
 * Maps a value node to its value(); one shared instance serves all callers.
 */
package app.tree.search

import nodes.ValueNode

class CurrentToValueFunction : Function1<ValueNode, Any?> {

    companion object {
        @JvmField
        val instance = CurrentToValueFunction()
    }

    override fun invoke(it: ValueNode): Any? {
        return it.value()
    }
}
