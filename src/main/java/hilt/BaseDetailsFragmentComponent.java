package hilt;

import component.DetailsFragmentComponentProvider;
import internal.ComponentSupport;
import ir.zenvovel.app.nativeui.presentation.view.MovieDetailsFragmentInjector;
import viewmodel.HiltViewModelFactories;

/**
 * Base of the fragment-level component, adding view model factory access and MovieDetailsFragment
 * injection.
 */
public abstract class BaseDetailsFragmentComponent implements DetailsFragmentComponentProvider,
        HiltViewModelFactories.FragmentEntryPoint, ComponentSupport, MovieDetailsFragmentInjector {
}
