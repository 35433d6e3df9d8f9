/*
 * Runs a depth-first search over a fixed four-node tree with a predicate visitor and checks the
 * node it returns, or null when nothing matches.
 */
package app.tree.search

import kotlin.jvm.internal.Ref
import nodes.TreeNode
import nodes.ValueNode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import traversal.DepthFirstSearch

class FirstMatchVisitorTest {
    // Post-order: 6, 1, 4, 2
    private val tree = ValueNode(2, listOf(ValueNode(1, listOf(ValueNode(6))), ValueNode(4)))

    private fun find(predicate: (TreeNode) -> Boolean): TreeNode? =
        DepthFirstSearch.dfs(tree, TreeNode::children, FirstMatchVisitor(Ref.ObjectRef(), predicate))

    @Test
    fun findsFirstMatchChildBeforeParent() {
        // Even values come as 6 then 2 in post-order, so expecting 6 shows a child is matched
        // before its parent.
        val found = find { (it as ValueNode).value() as Int % 2 == 0 }
        assertEquals(6, CurrentToValueFunction.instance(found as ValueNode))
    }

    @Test
    fun noMatchGivesNull() {
        assertNull(find { (it as ValueNode).value() as Int > 10 })
    }
}
