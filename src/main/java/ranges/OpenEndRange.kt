/*
 * Extends ClosedRange with a lessThan comparison between two values of T.
 */
package ranges

public interface OpenEndRange<T : Comparable<T>> : ClosedRange<T> {
    override fun isEmpty(): Boolean

    fun lessThan(a: T, b: T): Boolean
}
