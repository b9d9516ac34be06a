package util.random

import platform.PlatformSupport
import java.io.Serializable

/**
 * A source of random values.
 * The [Default] companion delegates to the platform's default source.
 */
public abstract class RandomSource {

    public companion object Default : RandomSource(), Serializable {
        /**
         * Resolved once, when the companion is first used, and then reused for every call.
         */
        private val defaultInstance = PlatformSupport.implementation.defaultRandomSource()

        override fun nextBits(): Int = defaultInstance.nextBits()
    }

    /**
     * Each call returns the next random bits from the source.
     */
    public abstract fun nextBits(): Int
}
