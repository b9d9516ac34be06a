/*
 * Base fragment that performs Hilt member injection and gives the fragment a Hilt context wrapper.
 * Each onAttach overload builds the wrapper once from the host context and then calls
 * injectIfNeeded, which injects through the generated component as MovieDetailsFragmentInjector,
 * at most once per instance. getContext and onGetLayoutInflater both hand out wrapped contexts.
 * The activity overload of onAttach rejects reattachment to a different activity.
 */
package ir.zenvovel.app.nativeui.presentation.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltMovieDetailsFragment extends Fragment
        implements GeneratedComponentManagerHolder {

    /**
     * Created once and never reset, so getContext keeps returning this wrapper even after the host
     * context becomes null.
     */
    private ContextWrapper contextWrapper;
    private volatile FragmentComponentManager componentManager;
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
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // A fresh wrapper is made around the superclass inflater on each call; contextWrapper is
        // not reused here.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    // Lazily creates the component manager, using double-checked locking.
    @Override
    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectIfNeeded() {
        // Both onAttach overloads call this method, and the flag stops a single attach that runs
        // both of them from injecting twice.
        if (!injected) {
            injected = true;
            ((MovieDetailsFragmentInjector) generatedComponent()).inject((MovieDetailsFragment) UnsafeCasts.unsafeCast(this));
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
        return DefaultViewModelFactories.getFragmentFactory(
                this, defaultViewModelProviderFactory);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Example: a first attach to activity A creates the wrapper, and a later onAttach(B) finds
        // A through that wrapper and fails this check.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initContextWrapper();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        injectIfNeeded();
    }

    @Override
    public Context getContext() {
        // Returns null only if no host context has ever been seen; once the wrapper exists it is
        // returned whatever super.getContext() gives.
        if (super.getContext() == null && contextWrapper == null) {
            return null;
        }
        initContextWrapper();
        return this.contextWrapper;
    }
}
