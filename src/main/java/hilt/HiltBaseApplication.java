/*
 * Base Application class that creates the root DaggerAppComponent on demand through Hilt's
 * ApplicationComponentManager. The supplier only builds the component when generatedComponent()
 * first asks for it. onCreate fetches the component and hands it this application as an App,
 * before the framework's onCreate runs.
 */
package hilt;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import ir.zenvovel.app.nativeui.presentation.App;

public abstract class HiltBaseApplication extends Application implements GeneratedComponentManagerHolder {

    /**
     * The supplier passes this application into ApplicationContextModule, which is the one module
     * the builder requires.
     */
    private final ApplicationComponentManager componentManager =
            new ApplicationComponentManager(new ComponentSupplier() {
                @Override
                public Object get() {
                    return DaggerAppComponent.builder()
                            .applicationContextModule(new ApplicationContextModule(HiltBaseApplication.this))
                            .build();
                }
            });

    @Override
    public final ApplicationComponentManager componentManager() {
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public void onCreate() {
        ((AppInitializer) generatedComponent())
                .initialize(((App) UnsafeCasts.unsafeCast(this)));
        // The App is handed over before super.onCreate, and the cast assumes the running instance
        // is an App subclass.
        super.onCreate();
    }
}
