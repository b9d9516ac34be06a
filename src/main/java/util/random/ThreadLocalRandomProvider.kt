package util.random

import java.util.Random

/**
 * A thread local based implementation of [RandomProvider].
 *
 */
public class ThreadLocalRandomProvider : RandomProvider() {
    /**
     * Each thread gets its own Random from this holder, so no instance is shared across threads.
     */
    private val storage = RandomHolder()

    override val currentRandom: Random
        get() = storage.get()
}
