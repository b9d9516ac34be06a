package ir.zenvovel.app.nativeui.presentation.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.q0_2;

import dagger.hilt.android.internal.managers.f_2;

import t7.a_2;

import v7.b_2;
import v7.c_2;
import v7.d_2;

/**
 * Base fragment that injects MovieDetailsFragment once and routes its context through a Hilt
 * wrapper.
 */
public abstract class HiltMovieDetailsFragment extends Fragment
        implements b_2 {

    private ContextWrapper contextWrapper;
    private volatile f_2 componentManager;
    private final Object componentManagerLock = new Object();

    private boolean injected;

    HiltMovieDetailsFragment() {
        super();
        injected = false;
    }

    HiltMovieDetailsFragment(int contentLayoutId) {
        super(contentLayoutId);
        injected = false;
    }

    private void initContextWrapper() {
        if (contextWrapper == null) {
            // Wrapper is created once and reused for every later context request.
            contextWrapper = f_2.b(super.s(), this);
        }
    }

    @Override
    public LayoutInflater A0(Bundle savedInstanceState) {
        // Inflater is built on the wrapped context so inflated views see the fragment's component.
        return LayoutInflater.from(f_2.c(super.A0(savedInstanceState), this));
    }

    // Lazily creates the component manager, using double-checked locking.
    public final f_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected f_2 createComponentManager() {
        return new f_2(this);
    }

    protected void injectIfNeeded() {
        if (!injected) {
            // Flag set first so the two attach paths cannot inject twice.
            injected = true;
            ((MovieDetailsFragmentInjector) f()).inject((MovieDetailsFragment) d_2.a(this));
        }
    }

    @Override
    public final Object f() {
        return getComponentManager().f();
    }

    @Override
    public q0_2.b_2 j() {
        q0_2.b_2 defaultViewModelProviderFactory =
                super.j();
        return a_2.b(
                this, defaultViewModelProviderFactory);
    }

    @Override
    public void n0(Activity activity) {
        super.n0(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Re-attaching to a different activity would leave the wrapper on the old one, so it fails
        // fast; a first attach or the same activity passes.
        c_2.c(
                contextWrapper == null || f_2.d(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initContextWrapper();
        injectIfNeeded();
    }

    /**
     * Context-based attach path; same wrapper setup and one-time injection as the activity path.
     */
    @Override
    public void o0(Context context) {
        super.o0(context);
        initContextWrapper();
        injectIfNeeded();
    }

    @Override
    public Context s() {
        // Null only when the fragment is detached and no wrapper was ever made; once created, the
        // wrapper is returned even after detach.
        if (super.s() == null && contextWrapper == null) {
            return null;
        }
        initContextWrapper();
        return this.contextWrapper;
    }
}
