/*
 * Base activity that performs Hilt member injection on itself. The constructor registers a
 * context-available listener. When that listener fires, injectIfNeeded gets the generated
 * component from the lazily created ActivityComponentManager, casts it to MainActivityInjector and
 * injects the activity as a MainActivity. The default ViewModel factory is wrapped by Hilt's
 * activity factory.
 */
package ir.zenvovel.app.nativeui.presentation.view;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltComponentActivity extends AppCompatActivity
        implements GeneratedComponentManagerHolder {

    /**
     * Declared volatile so that a thread seeing a non-null value in the unlocked check also sees
     * the fully constructed manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    /**
     * Package-private, so subclasses must live in this package.
     */
    HiltComponentActivity() {
        super();
        registerInjectionListener();
    }

    // Injects the activity once a context becomes available.
    private void registerInjectionListener() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        injectIfNeeded();
                    }
                });
    }

    // Lazily creates the component manager, using double-checked locking.
    @Override
    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void injectIfNeeded() {
        if (!injected) {
            // The flag is set before inject runs, so a re-entrant call during injection does
            // nothing. A subclass that is not a MainActivity fails the cast with
            // ClassCastException.
            injected = true;
            ((MainActivityInjector) generatedComponent()).inject((MainActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory defaultViewModelProviderFactory =
                super.getDefaultViewModelProviderFactory();
        return DefaultViewModelFactories.getActivityFactory(
                this, defaultViewModelProviderFactory);
    }
}
