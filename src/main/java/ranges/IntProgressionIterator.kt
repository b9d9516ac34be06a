package ranges

import java.util.NoSuchElementException

internal class IntProgressionIterator(first: Int, private val finalElement: Int, private val step: Int) : IntIterator() {

    // False from the start when the progression holds no elements for the given step direction
    private var notDone: Boolean = if (step > 0) first <= finalElement else first >= finalElement

    /**
     * When the progression is empty, next sits on finalElement so the first nextInt throws.
     */
    private var next: Int = if (notDone) first else finalElement

    override fun hasNext(): Boolean = notDone

    override fun nextInt(): Int {
        val value = next

        // Reaching finalElement ends iteration; a later call throws instead of stepping past it.
        if (value == finalElement) {
            if (!notDone) throw NoSuchElementException()
            notDone = false

        } else {
            next += step
        }

        return value
    }
}
