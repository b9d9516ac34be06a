/*
 * Abstract activity-level component type that joins the activity component, the view-model factory
 * and fragment-builder entry points, and the main-activity injector, so that DaggerAppComponent's
 * activity component extends one class.
 */
package hilt;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import ir.zenvovel.app.nativeui.presentation.view.MainActivityInjector;

public abstract class BaseActivity implements
        ActivityComponent,
        DefaultViewModelFactories.ActivityEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        GeneratedComponent,
        MainActivityInjector {
}
