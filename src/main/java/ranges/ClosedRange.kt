/*
 * Describes a range by its start and inclusive end, plus an emptiness test.
 */
package ranges

public interface ClosedRange<T : Comparable<T>> {
    public val start: T

    public val endInclusive: T

    public fun isEmpty(): Boolean
}
