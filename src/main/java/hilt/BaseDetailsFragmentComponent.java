/*
 * Abstract fragment-level component type that combines the fragment component, the fragment
 * view-model factory entry point and the movie-details fragment injector for one implementing
 * class.
 */
package hilt;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;
import ir.zenvovel.app.nativeui.presentation.view.MovieDetailsFragmentInjector;

public abstract class BaseDetailsFragmentComponent implements FragmentComponent,
        DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent, MovieDetailsFragmentInjector {
}
