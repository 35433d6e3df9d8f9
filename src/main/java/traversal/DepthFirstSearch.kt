/*
 * Walks a tree depth-first from a root, taking each node's children from a function and calling
 * the handler before and after those children, then returns the handler's result. A false from
 * beforeChildren prunes that subtree and also skips its afterChildren call. Recursion depth equals
 * the tree's depth.
 */
package traversal

object DepthFirstSearch {

    abstract class NodeHandler<N, R> {
        /** Returns false to skip the node and its children. */
        abstract fun beforeChildren(current: N): Boolean

        abstract fun afterChildren(current: N)

        abstract fun result(): R
    }

    fun <N, R> dfs(root: N, children: (N) -> Iterable<N>, handler: NodeHandler<N, R>): R {
        walk(root, children, handler)
        return handler.result()
    }

    private fun <N> walk(current: N, children: (N) -> Iterable<N>, handler: NodeHandler<N, *>) {
        if (!handler.beforeChildren(current)) {
            return
        }
        for (child in children(current)) {
            walk(child, children, handler)
        }
        handler.afterChildren(current)
    }
}
