/*
 * An integer range that steps by one. A start greater than endInclusive means the range is empty,
 * and all empty ranges compare equal.
 */
package ranges

public class IntRange(override val start: Int, override val endInclusive: Int) : IntProgression(start, endInclusive, 1),
    ClosedRange<Int> {
    override fun isEmpty(): Boolean = start > endInclusive

    public companion object {
        public val EMPTY: IntRange = IntRange(1, 0)
    }

    public override fun equals(other: Any?): Boolean {
        return other is IntRange && this.isEmpty() && other.isEmpty() ||
                other is IntRange && start == other.start && endInclusive == other.endInclusive
    }

    public override fun hashCode(): Int {
        // All empty ranges share -1, so equal ranges always hash alike; IntRange(2, 5) gives 31 *
        // 2 + 5 = 67.
        return if (isEmpty()) -1 else (31 * start + endInclusive)
    }

    override fun toString(): String = "$start..$endInclusive"

    public operator fun contains(value: Int): Boolean = start <= value && value <= endInclusive
}
