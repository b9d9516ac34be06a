package ir.zenvovel.app.nativeui.presentation.view.customlink

import android.os.Bundle
import androidx.navigation.NavArgs

/** The custom link screen's argument, as Safe Args writes it: the link to fill in, empty by default. */
data class CustomLinkFragmentArgs(val url: String = "") : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CustomLinkFragmentArgs {
            bundle.setClassLoader(CustomLinkFragmentArgs::class.java.classLoader)
            // An absent key gives the default, an empty url.
            if (!bundle.containsKey("url")) return CustomLinkFragmentArgs()
            // A key that is present but null throws IllegalArgumentException.
            val url = requireNotNull(bundle.getString("url")) { "Argument \"url\" is marked as non-null but was passed a null value." }
            return CustomLinkFragmentArgs(url)
        }
    }
}
