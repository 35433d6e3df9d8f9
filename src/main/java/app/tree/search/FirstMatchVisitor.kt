/*
 * Searches a tree for the first node in post-order that satisfies the predicate, and stores it in
 * the shared found reference that result reads. Once a node is stored, later nodes are not tested
 * and beforeChildren returns false.
 */
package app.tree.search

import kotlin.jvm.internal.Ref
import nodes.TreeNode
import traversal.DepthFirstSearch

class FirstMatchVisitor(
    val found: Ref.ObjectRef<TreeNode?>,
    val predicate: Function1<TreeNode, Boolean>,
) : DepthFirstSearch.NodeHandler<TreeNode, TreeNode?>() {

    override fun result(): TreeNode? = found.element

    override fun afterChildren(current: TreeNode) {
        // Only the first node that matches is kept
        if (found.element != null) {
            return
        }

        if (predicate(current)) {
            found.element = current
        }
    }

    override fun beforeChildren(current: TreeNode): Boolean {
        return found.element == null
    }
}
