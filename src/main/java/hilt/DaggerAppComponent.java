/*
 * Wires the app's object graph as nested Dagger/Hilt components. The root holds four modules and
 * lazily created single instances of OkHttpClient, Retrofit, CastService, CastRepository and three
 * cast use cases. Each instance is a DoubleCheck-wrapped SwitchingProvider whose integer id
 * selects the factory call. From the root, builders create nested components in order:
 * activity-retained, then activity, then fragment. The activity's factory also creates view-model
 * components. The view-model component maps MovieViewModel's class name to a provider that takes
 * the three use cases from the root, so every view model shares the root's instances.
 */
package hilt;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import di.CastDetailUseCaseFactory;
import di.CastListUseCaseFactory;
import di.CastRepositoryFactory;
import di.CastServiceFactory;
import di.CastUseCaseFactory;
import di.NetworkModule;
import di.OkHttpClientFactory;
import di.RepositoryModule;
import di.RetrofitFactory;
import di.UseCaseModule;
import ir.zenvovel.app.nativeui.data.api.CastService;
import ir.zenvovel.app.nativeui.presentation.App;
import ir.zenvovel.app.nativeui.presentation.view.MainActivity;
import ir.zenvovel.app.nativeui.presentation.view.MovieDetailsFragment;
import ir.zenvovel.app.nativeui.presentation.viewmodel.MovieViewModel;
import keys.ViewModelKeysProvider;
import domain.CastRepository;
import usecase.CastDetailUseCase;
import usecase.CastListUseCase;
import usecase.CastUseCase;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Root component; its constructor is private, so instances come only from
 * AppComponentBuilder.build().
 */
public final class DaggerAppComponent extends BaseServiceComponent {
    private final ApplicationContextModule applicationContextModule;

    private final UseCaseModule useCaseModule;

    private final RepositoryModule repositoryModule;

    private final NetworkModule networkModule;

    /**
     * Each provider field is set once in initialize(); DoubleCheck makes the first get() build the
     * object and every later get() return that same object.
     */
    private Provider<OkHttpClient> okHttpClientProvider;

    private Provider<Retrofit> retrofitProvider;

    private Provider<CastService> castServiceProvider;

    private Provider<CastRepository> castRepositoryProvider;

    private Provider<CastUseCase> castUseCaseProvider;

    private Provider<CastListUseCase> castListUseCaseProvider;

    private Provider<CastDetailUseCase> castDetailUseCaseProvider;

    /**
     * Self reference handed to every nested provider and builder so they all reach this root's
     * shared instances.
     */
    private final DaggerAppComponent appComponent = this;

    /**
     * Modules are stored before initialize() runs, but no provider reads them until its first
     * get(), so construction itself builds no network or use-case objects.
     */
    private DaggerAppComponent(ApplicationContextModule applicationContextModuleParam,
            NetworkModule networkModuleParam, RepositoryModule repositoryModuleParam,
            UseCaseModule useCaseModuleParam) {
        this.applicationContextModule = applicationContextModuleParam;
        this.useCaseModule = useCaseModuleParam;
        this.repositoryModule = repositoryModuleParam;
        this.networkModule = networkModuleParam;
        initialize(applicationContextModuleParam, networkModuleParam, repositoryModuleParam, useCaseModuleParam);
    }

    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        // Each call returns a new builder, and each of its build() calls yields a new retained
        // component that shares this root's instances.
        return new DaggerAppComponent.ServiceComponentBuilder(appComponent);
    }

    /**
     * Ids pair with types by hand: 0 CastUseCase, 1 CastRepository, 2 CastService, 3 Retrofit, 4
     * OkHttpClient, 5 CastListUseCase, 6 CastDetailUseCase. Assignment order is free because no
     * get() runs here.
     */
    private void initialize(final ApplicationContextModule applicationContextModuleParam,
            final NetworkModule networkModuleParam, final RepositoryModule repositoryModuleParam,
            final UseCaseModule useCaseModuleParam) {
        // Example: the first castUseCaseProvider.get() runs id 0, which calls repository id 1,
        // then service id 2, then Retrofit id 3, then OkHttpClient id 4, building each once; later
        // calls return the cached objects.
        this.okHttpClientProvider = DoubleCheck.provider(new DaggerAppComponent.SwitchingProvider<OkHttpClient>(appComponent, 4));
        this.retrofitProvider = DoubleCheck.provider(new DaggerAppComponent.SwitchingProvider<Retrofit>(appComponent, 3));
        this.castServiceProvider = DoubleCheck.provider(new DaggerAppComponent.SwitchingProvider<CastService>(appComponent, 2));
        this.castRepositoryProvider = DoubleCheck.provider(new DaggerAppComponent.SwitchingProvider<CastRepository>(appComponent, 1));
        this.castUseCaseProvider = DoubleCheck.provider(new DaggerAppComponent.SwitchingProvider<CastUseCase>(appComponent, 0));
        this.castListUseCaseProvider = DoubleCheck.provider(new DaggerAppComponent.SwitchingProvider<CastListUseCase>(appComponent, 5));
        this.castDetailUseCaseProvider = DoubleCheck.provider(new DaggerAppComponent.SwitchingProvider<CastDetailUseCase>(appComponent, 6));
    }

    /**
     * Body is empty; the onCreate call mainly ensures generatedComponent() has already built this
     * root.
     */
    @Override
    public void initialize(App app) {
    }

    /**
     * Returns the CastRepository built from the CastService; served by id 1.
     */
    private CastRepository createCastRepository() {
        // castServiceProvider.get() returns the shared CastService, building Retrofit and
        // OkHttpClient first if they don't exist yet.
        return CastRepositoryFactory.provideCastRepository(repositoryModule, castServiceProvider.get());
    }

    /**
     * Served by id 2; depends on the shared Retrofit.
     */
    private CastService createCastService() {
        return CastServiceFactory.provideCastService(networkModule, retrofitProvider.get());
    }

    /**
     * Builds the CastUseCase from the repository; served by id 0.
     */
    private CastUseCase createCastUseCase() {
        return CastUseCaseFactory.provideCastUseCase(useCaseModule, castRepositoryProvider.get());
    }

    /**
     * Served by id 6; it receives the shared repository and the same CastService instance that the
     * repository was built with.
     */
    private CastDetailUseCase createCastDetailUseCase() {
        return CastDetailUseCaseFactory.provideCastDetailUseCase(useCaseModule, castRepositoryProvider.get(), castServiceProvider.get());
    }

    /**
     * Served by id 5; takes the same shared repository and service as the detail use case.
     */
    private CastListUseCase createCastListUseCase() {
        return CastListUseCaseFactory.provideCastListUseCase(useCaseModule, castRepositoryProvider.get(), castServiceProvider.get());
    }

    /**
     * Served by id 3; depends on the shared OkHttpClient.
     */
    private Retrofit createRetrofit() {
        return RetrofitFactory.provideRetrofit(networkModule, okHttpClientProvider.get());
    }

    // Creates the binding selected by id.
    private static final class SwitchingProvider<T> implements Provider<T> {
        /**
         * Root whose create methods and modules get() dispatches to.
         */
        private final DaggerAppComponent appComponent;

        private final int id;

        SwitchingProvider(DaggerAppComponent appComponent, int id) {
            this.appComponent = appComponent;
            this.id = id;
        }

        @Override
        public T get() {
            // The cast to T is unchecked, so the id given in initialize() must match the
            // provider's type parameter; a mismatch only surfaces as a ClassCastException where
            // the value is used.
            switch (id) {
                case 0:  {
                    return (T) appComponent.createCastUseCase();
                }

                case 1:  {
                    return (T) appComponent.createCastRepository();
                }

                case 2:  {
                    return (T) appComponent.createCastService();
                }

                case 3:  {
                    return (T) appComponent.createRetrofit();
                }

                case 4:  {
                    // OkHttpClient needs only the network module, so this id ends the dependency
                    // chain.
                    return (T) OkHttpClientFactory.provideOkHttpClient(appComponent.networkModule);
                }

                case 5:  {
                    return (T) appComponent.createCastListUseCase();
                }

                case 6:  {
                    return (T) appComponent.createCastDetailUseCase();
                }

                default:  {
                    // Any id outside 0–6 throws an AssertionError carrying the id.
                    throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * Keeps no state beyond the root, so build() may be called repeatedly, each call returning a
     * new retained component.
     */
    private static final class ServiceComponentBuilder implements ActivityRetainedComponentBuilder {
        private final DaggerAppComponent appComponent;

        @Override
        public BaseMainActivityComponent build() {
            return new ServiceComponentImpl(appComponent);
        }

        private ServiceComponentBuilder(DaggerAppComponent appComponent) {
            this.appComponent = appComponent;
        }
    }

    /**
     * Activity-retained component; its lifecycle object is created once per instance through the
     * DoubleCheck provider.
     */
    private static final class ServiceComponentImpl extends BaseMainActivityComponent {
        private final DaggerAppComponent appComponent;

        private final ServiceComponentImpl serviceComponentImpl = this;

        private Provider serviceComponentProvider;

        private ServiceComponentImpl(DaggerAppComponent appComponent) {
            this.appComponent = appComponent;
            initialize();
        }

        private void initialize() {
            // Id 0 is the only case ServiceSwitchingProvider handles, and it yields the retained
            // lifecycle.
            this.serviceComponentProvider = DoubleCheck.provider(new DaggerAppComponent.ServiceComponentImpl.ServiceSwitchingProvider(appComponent, serviceComponentImpl, 0));
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            // Each call gives a new activity builder tied to this retained component and the root.
            return new DaggerAppComponent.ActivityComponentBuilder(appComponent, serviceComponentImpl);
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            // Unchecked cast of the provider result to ActivityRetainedLifecycle.
            return (ActivityRetainedLifecycle) serviceComponentProvider.get();
        }

        /**
         * Keeps only the id; the root and retained component passed in aren't stored.
         */
        private static final class ServiceSwitchingProvider<T> implements Provider<T> {
            private final int id;

            ServiceSwitchingProvider(DaggerAppComponent appComponent,
                    ServiceComponentImpl serviceComponentImpl, int id) {
                this.id = id;
            }

            @Override
            public T get() {
                switch (id) {
                    case 0:  {
                        // Each unwrapped get() would create a new lifecycle; the DoubleCheck
                        // wrapper keeps one per retained component.
                        return (T) ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
                    }

                    default:  {
                        throw new AssertionError(id);
                    }
                }
            }
        }
    }

    /**
     * activity(...) rejects null at once, and build() throws if activity(...) was never called.
     */
    private static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
        private final DaggerAppComponent appComponent;

        private final ServiceComponentImpl serviceComponentImpl;

        private Activity activity;

        @Override
        public DaggerAppComponent.ActivityComponentBuilder activity(Activity activityParam) {
            this.activity = Preconditions.checkNotNull(activityParam);
            return this;
        }

        @Override
        public BaseActivity build() {
            // Throws IllegalStateException when no Activity was supplied.
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            return new ActivityComponentImpl(appComponent, serviceComponentImpl, activity);
        }

        private ActivityComponentBuilder(DaggerAppComponent appComponent,
                ServiceComponentImpl serviceComponentImpl) {
            this.appComponent = appComponent;
            this.serviceComponentImpl = serviceComponentImpl;
        }
    }

    /**
     * Activity component; it keeps the root and retained component but not the Activity it was
     * built with.
     */
    private static final class ActivityComponentImpl extends BaseActivity {
        private final DaggerAppComponent appComponent;

        private final ServiceComponentImpl serviceComponentImpl;

        private final ActivityComponentImpl activityComponentImpl = this;

        private ActivityComponentImpl(DaggerAppComponent appComponent,
                ServiceComponentImpl serviceComponentImpl, Activity activityParam) {
            this.appComponent = appComponent;
            this.serviceComponentImpl = serviceComponentImpl;
        }

        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            // Each fragment builder carries the root, the retained component and this activity
            // component.
            return new DaggerAppComponent.FragmentComponentBuilder(appComponent, serviceComponentImpl, activityComponentImpl);
        }

        @Override
        public void inject(MainActivity activity) {
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Each call builds a new factory from the Application, the allowed view-model keys and
            // a new view-model builder. The retained component, not this activity component, is
            // passed down to the view-model components.
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule), viewModelKeys(), new DaggerAppComponent.ViewModelComponentBuilder(appComponent, serviceComponentImpl)
            );
        }

        /**
         * Immutable set made from the keys ViewModelKeysProvider returns; Hilt's factory only
         * treats view models whose keys are listed here as injectable.
         */
        public Set<String> viewModelKeys() {
            return ImmutableSet.of(ViewModelKeysProvider.getKeys());
        }
    }

    /**
     * fragment(...) rejects null, and build() fails unless a Fragment was set.
     */
    private static final class FragmentComponentBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
        private final DaggerAppComponent appComponent;

        private final ServiceComponentImpl serviceComponentImpl;

        private final ActivityComponentImpl activityComponentImpl;

        private Fragment fragment;

        @Override
        public DaggerAppComponent.FragmentComponentBuilder fragment(Fragment fragmentParam) {
            this.fragment = Preconditions.checkNotNull(fragmentParam);
            return this;
        }

        @Override
        public BaseDetailsFragmentComponent build() {
            Preconditions.checkBuilderRequirement(fragment, Fragment.class);
            return new FragmentComponentImpl(appComponent, serviceComponentImpl, activityComponentImpl, fragment);
        }

        private FragmentComponentBuilder(DaggerAppComponent appComponent,
                ServiceComponentImpl serviceComponentImpl, ActivityComponentImpl activityComponentImpl
        ) {
            this.appComponent = appComponent;
            this.serviceComponentImpl = serviceComponentImpl;
            this.activityComponentImpl = activityComponentImpl;
        }
    }

    /**
     * Fragment component; it stores only its activity component, which is used to reach the
     * view-model factory.
     */
    private static final class FragmentComponentImpl extends BaseDetailsFragmentComponent {
        private final ActivityComponentImpl activityComponentImpl;

        private FragmentComponentImpl(DaggerAppComponent appComponent,
                ServiceComponentImpl serviceComponentImpl,
                ActivityComponentImpl activityComponentImpl, Fragment fragmentParam) {
            this.activityComponentImpl = activityComponentImpl;
        }

        @Override
        public void inject(MovieDetailsFragment fragment) {
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Delegates to the owning activity, so fragments get a factory built the same way as
            // the activity's.
            return activityComponentImpl.getHiltInternalFactoryFactory();
        }
    }

    /**
     * savedStateHandle(...) rejects null, and build() throws if it was never called.
     */
    private static final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
        private final DaggerAppComponent appComponent;

        private final ServiceComponentImpl serviceComponentImpl;

        private SavedStateHandle savedStateHandle;

        @Override
        public DaggerAppComponent.ViewModelComponentBuilder savedStateHandle(
                SavedStateHandle savedStateHandleParam) {
            this.savedStateHandle = Preconditions.checkNotNull(savedStateHandleParam);
            return this;
        }

        @Override
        public BaseViewModelComponent build() {
            Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
            return new ViewModelComponentImpl(appComponent, serviceComponentImpl, savedStateHandle);
        }

        private ViewModelComponentBuilder(DaggerAppComponent appComponent,
                ServiceComponentImpl serviceComponentImpl) {
            this.appComponent = appComponent;
            this.serviceComponentImpl = serviceComponentImpl;
        }
    }

    private static final class ViewModelComponentImpl extends BaseViewModelComponent {
        private final DaggerAppComponent appComponent;

        private final ServiceComponentImpl serviceComponentImpl;

        private final ViewModelComponentImpl viewModelComponentImpl = this;

        /**
         * Not wrapped in DoubleCheck, so each get() constructs a new MovieViewModel.
         */
        private Provider<MovieViewModel> movieViewModelProvider;

        private ViewModelComponentImpl(DaggerAppComponent appComponent,
                ServiceComponentImpl serviceComponentImpl, SavedStateHandle savedStateHandleParam) {
            this.appComponent = appComponent;
            this.serviceComponentImpl = serviceComponentImpl;
            initialize(savedStateHandleParam);
        }

        private void initialize(final SavedStateHandle savedStateHandleParam) {
            this.movieViewModelProvider = new DaggerAppComponent.ViewModelComponentImpl.ViewModelSwitchingProvider<MovieViewModel>(appComponent, serviceComponentImpl, viewModelComponentImpl, 0);
        }

        @Override
        public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
            // The key is the fully qualified class name that Hilt's factory looks up, so moving or
            // renaming MovieViewModel means updating this string. The raw cast widens
            // Provider<MovieViewModel> to Provider<ViewModel>.
            return ImmutableMap.of("ir.zenvovel.app.nativeui.presentation.viewmodel.MovieViewModel", ((Provider) movieViewModelProvider));
        }

        private static final class ViewModelSwitchingProvider<T> implements Provider<T> {
            private final ViewModelComponentImpl viewModelComponentImpl;

            private final int id;

            ViewModelSwitchingProvider(DaggerAppComponent appComponent,
                    ServiceComponentImpl serviceComponentImpl,
                    ViewModelComponentImpl viewModelComponentImpl, int id) {
                this.viewModelComponentImpl = viewModelComponentImpl;
                // Id 0 is the only case handled; any other id throws an AssertionError.
                this.id = id;
            }

            @Override
            public T get() {
                switch (id) {
                    case 0:  {
                        return (T) viewModelComponentImpl.createMovieViewModel();
                    }

                    default:  {
                        throw new AssertionError(id);
                    }
                }
            }
        }

        private MovieViewModel createMovieViewModel() {
            // Each use case comes from the root's DoubleCheck providers, so every MovieViewModel
            // shares one instance of each.
            return new MovieViewModel(appComponent.castUseCaseProvider.get(), appComponent.castListUseCaseProvider.get(), appComponent.castDetailUseCaseProvider.get());
        }
    }

    /**
     * Only applicationContextModule has a setter, so the other three modules are always
     * default-constructed in build().
     */
    public static final class AppComponentBuilder {
        private ApplicationContextModule applicationContextModule;

        private NetworkModule networkModule;

        private RepositoryModule repositoryModule;

        private UseCaseModule useCaseModule;

        private AppComponentBuilder() {
        }

        public DaggerAppComponent.AppComponentBuilder applicationContextModule(
                ApplicationContextModule applicationContextModuleParam) {
            this.applicationContextModule = Preconditions.checkNotNull(applicationContextModuleParam);
            return this;
        }

        public BaseServiceComponent build() {
            // Throws IllegalStateException if applicationContextModule(...) was not called first.
            Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
            if (this.networkModule == null) {
                this.networkModule = new NetworkModule();
            }
            if (this.repositoryModule == null) {
                this.repositoryModule = new RepositoryModule();
            }
            if (this.useCaseModule == null) {
                this.useCaseModule = new UseCaseModule();
            }
            return new DaggerAppComponent(applicationContextModule, networkModule, repositoryModule, useCaseModule);
        }
    }
}
