package hilt;

import android.app.Application;

import internal.ActivityContextHelper;
import internal.GeneratedComponent;
import ir.zenvovel.app.nativeui.presentation.App;
import module.ApplicationContextModule;

/**
 * Application base that owns the root component and runs the AppInitializer hook before the
 * framework onCreate.
 */
public abstract class HiltBaseApplication extends Application implements GeneratedComponent {

    private final dagger.hilt.android.internal.managers.d_2 componentManager =
            new dagger.hilt.android.internal.managers.d_2(new dagger.hilt.android.internal.managers.e_2() {
                @Override
                public Object get() {
                    // Builds a new root component with this application as its context module on
                    // each invocation.
                    return DaggerAppComponent.builder()
                            .applicationContextModule(new ApplicationContextModule(HiltBaseApplication.this))
                            .build();
                }
            });

    public final dagger.hilt.android.internal.managers.d_2 getComponentManager() {
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().f();
    }

    /**
     * The component must be an AppInitializer and unwrap(this) must yield an App, or a cast throws
     * ClassCastException. The hook runs before super.onCreate().
     */
    @Override
    public void onCreate() {
        ((AppInitializer) generatedComponent())
                .initialize(((App) ActivityContextHelper.unwrap(this)));
        super.onCreate();
    }
}
