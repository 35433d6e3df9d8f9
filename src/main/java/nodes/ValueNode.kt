/*
 * Tree node carrying one value, read only through value(), plus children.
 */
package nodes

class ValueNode(private val value: Any?, children: List<TreeNode> = emptyList()) : TreeNode(children) {
    fun value(): Any? = value
}
