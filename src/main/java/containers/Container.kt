/*
 * Holds only a capacity fixed at construction, with no behaviour.
 */
package containers

class Container(val capacity: Int)
