package hilt;

import component.ActivityComponentProvider;
import internal.ComponentSupport;
import ir.zenvovel.app.nativeui.presentation.view.MainActivityInjector;
import viewmodel.HiltViewModelFactories;

/**
 * Base of the activity-level component, bundling the fragment builder, view model factory access
 * and MainActivity injection.
 */
public abstract class BaseActivity implements
        ActivityComponentProvider,
        HiltViewModelFactories.ActivityEntryPoint,
        dagger.hilt.android.internal.managers.f_2.a_2,
        ComponentSupport,
        MainActivityInjector {
}
