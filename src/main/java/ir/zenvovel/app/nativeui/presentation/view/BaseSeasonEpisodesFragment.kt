package ir.zenvovel.app.nativeui.presentation.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Base of the episodes screen: like HiltMovieDetailsFragment it takes its component from the
 * activity's, so `by viewModels()` gets the view models of the Hilt graph. It has nothing injected.
 */
abstract class BaseSeasonEpisodesFragment : Fragment(), GeneratedComponentManagerHolder {
    /**
     * Created on first use; the one manager serves both methods below.
     */
    private val componentManager by lazy { FragmentComponentManager(this) }

    override fun componentManager(): FragmentComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * Hilt's factory wraps the default one, so a view model without Hilt injection still comes
     * from the default factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
}
