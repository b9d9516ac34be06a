/*
 * Reads the episodes screen's movie id and season number out of a navigation Bundle.
 */
package ir.zenvovel.app.nativeui.presentation.view

import android.os.Bundle
import androidx.navigation.NavArgs

/** The episodes screen's arguments, as Safe Args writes them. */
data class SeasonEpisodesFragmentArgs(val movieId: Int, val seasonNumber: Int) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SeasonEpisodesFragmentArgs {
            bundle.setClassLoader(SeasonEpisodesFragmentArgs::class.java.classLoader)
            // Both keys are required. movieId is checked first, and a missing key throws
            // IllegalArgumentException naming it.
            for (name in listOf("movieId", "seasonNumber")) {
                require(bundle.containsKey(name)) { "Required argument \"$name\" is missing and does not have an android:defaultValue" }
            }
            return SeasonEpisodesFragmentArgs(bundle.getInt("movieId"), bundle.getInt("seasonNumber"))
        }
    }
}
