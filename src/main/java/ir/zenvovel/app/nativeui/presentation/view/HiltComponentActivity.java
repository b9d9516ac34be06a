package ir.zenvovel.app.nativeui.presentation.view;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.q0_2;

import dagger.hilt.android.internal.managers.a_2;

import v7.b_2;
import v7.d_2;

/**
 * Base activity that performs Hilt injection into MainActivity exactly once.
 */
public abstract class HiltComponentActivity extends AppCompatActivity
        implements b_2 {

    private volatile a_2 componentManager;
    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    /**
     * Listener is registered in the constructor so injection runs on the first context callback,
     * before subclass code uses injected fields.
     */
    HiltComponentActivity() {
        super();
        registerInjectionListener();
    }

    // Injects the activity once a context becomes available.
    private void registerInjectionListener() {
        p(
                new b.b_2() {
                    @Override
                    public void a(Context context) {
                        injectIfNeeded();
                    }
                });
    }

    // Lazily creates the component manager, using double-checked locking.
    public final a_2 getComponentManager() {
        // componentManager is volatile, making the unlocked first read safe to publish after
        // creation.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected a_2 createComponentManager() {
        return new a_2(this);
    }

    protected void injectIfNeeded() {
        // The flag is set before injecting so a re-entrant call cannot inject twice.
        if (!injected) {
            injected = true;
            ((MainActivityInjector) f()).inject((MainActivity) d_2.a(this));
        }
    }

    @Override
    public final Object f() {
        return getComponentManager().f();
    }

    @Override
    public q0_2.b_2 j() {
        // Wraps the default factory so view models can be supplied by Hilt.
        q0_2.b_2 defaultViewModelProviderFactory =
                super.j();
        return t7.a_2.a(
                this, defaultViewModelProviderFactory);
    }
}
