/*
 * Tree node whose child list is fixed at construction, empty by default.
 */
package nodes

open class TreeNode(val children: List<TreeNode> = emptyList())
