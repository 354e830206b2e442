/*
 * Builds the application's object graph as a chain of nested Dagger components and hands out its
 * objects to activities, fragments and view models. A singleton component is created once from an
 * ApplicationContextModule; below it sit an activity-retained component, then activity, fragment,
 * view, view-model and service components. Each child keeps references to its parents and reads
 * their provider fields directly rather than copying objects. Providers are only set up at
 * construction, and an object is built on its first get(). Singleton-level objects are cached so
 * later calls return the same instance, while view models are built fresh per request through a
 * map keyed by class name. Each builder needs its one required argument before build(), or build()
 * fails.
 */
package srl.m3s.faro.app;

import android.app.Activity;
import android.app.Service;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Map;
import java.util.Set;

import srl.m3s.faro.app.data.local.db.AppDatabase;
import srl.m3s.faro.app.data.local.preference.PreferenceService;
import srl.m3s.faro.app.data.remote.ApiClient;
import srl.m3s.faro.app.data.remote.AuthInterceptor;
import srl.m3s.faro.app.data.remote.OfflineSyncQueue;
import srl.m3s.faro.app.data.remote.RetrofitClient;
import srl.m3s.faro.app.data.remote.ServerErrorNotifier;
import srl.m3s.faro.app.di.AppModule_ProvideOfflineSyncQueueFactory;
import srl.m3s.faro.app.di.AppModule_ProvidePreferenceServiceFactory;
import srl.m3s.faro.app.di.AppModule_ProvideSharedPreferencesFactory;
import srl.m3s.faro.app.di.DatabaseModule_ProvideAppDatabaseFactory;
import srl.m3s.faro.app.di.NetworkModule_ProvideApiClientFactory;
import srl.m3s.faro.app.di.NetworkModule_ProvideAuthInterceptorFactory;
import srl.m3s.faro.app.di.RepositoryModule_ProvideAttivitaApertaRepositoryFactory;
import srl.m3s.faro.app.di.RepositoryModule_ProvideAuthRepositoryFactory;
import srl.m3s.faro.app.di.RepositoryModule_ProvideCustomerRepositoryFactory;
import srl.m3s.faro.app.di.RepositoryModule_ProvideMagazzinoRepositoryFactory;
import srl.m3s.faro.app.di.RepositoryModule_ProvidePresidioNetworkRepositoryFactory;
import srl.m3s.faro.app.di.RepositoryModule_ProvidePresidioRepositoryFactory;
import srl.m3s.faro.app.di.RepositoryModule_ProvideQrCodeCacheRepositoryFactory;
import srl.m3s.faro.app.di.RepositoryModule_ProvideSessionRepositoryFactory;
import srl.m3s.faro.app.domain.repository.AttivitaApertaRepository;
import srl.m3s.faro.app.domain.repository.AuthRepository;
import srl.m3s.faro.app.domain.repository.CustomerRepository;
import srl.m3s.faro.app.domain.repository.MagazzinoRepository;
import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository;
import srl.m3s.faro.app.domain.repository.PresidioRepository;
import srl.m3s.faro.app.domain.repository.QrCodeCacheRepository;
import srl.m3s.faro.app.domain.repository.SessionRepository;
import srl.m3s.faro.app.ui.login.LoginActivity;
import srl.m3s.faro.app.ui.login.LoginViewModel;
import srl.m3s.faro.app.ui.login.LoginViewModel_HiltModules;
import srl.m3s.faro.app.ui.main.MainActivity;
import srl.m3s.faro.app.ui.main.MainViewModel;
import srl.m3s.faro.app.ui.main.MainViewModel_HiltModules;
import srl.m3s.faro.app.ui.rapporto.RapportoActivity;
import srl.m3s.faro.app.ui.rapporto.RapportoViewModel;
import srl.m3s.faro.app.ui.rapporto.RapportoViewModel_HiltModules;
import srl.m3s.faro.app.ui.rilevazione_umidita.RilevazioneMisuraActivity;
import srl.m3s.faro.app.ui.rilevazione_umidita.RilevazioneMisuraViewModel;
import srl.m3s.faro.app.ui.rilevazione_umidita.RilevazioneMisuraViewModel_HiltModules;
import srl.m3s.faro.app.ui.rilevazione_umidita.RilevazioneStartActivity;
import srl.m3s.faro.app.ui.rilevazione_umidita.RilevazioneStartViewModel;
import srl.m3s.faro.app.ui.rilevazione_umidita.RilevazioneStartViewModel_HiltModules;
import srl.m3s.faro.app.ui.shared.BaseActivity_MembersInjector;
import srl.m3s.faro.app.ui.shared.BaseAttivitaActivity_MembersInjector;
import srl.m3s.faro.app.ui.shared.ChooseCustomerFragment;
import srl.m3s.faro.app.ui.shared.ChooseCustomerFragment_MembersInjector;
import srl.m3s.faro.app.ui.shared.DatiPresidioFragment;
import srl.m3s.faro.app.ui.shared.QrCodeResolver;
import srl.m3s.faro.app.ui.shared.ReadQRCodeFragment;
import srl.m3s.faro.app.ui.shared.ReadQRCodeViewModel;
import srl.m3s.faro.app.ui.shared.ReadQRCodeViewModel_HiltModules;
import srl.m3s.faro.app.ui.shared.SessionViewModel;
import srl.m3s.faro.app.ui.shared.SessionViewModel_HiltModules;
import srl.m3s.faro.app.ui.shared.UiDataLayerHelper;
import srl.m3s.faro.app.ui.shared.checklist.ChecklistAttivitaFragment;
import srl.m3s.faro.app.ui.splash.SplashActivity;
import srl.m3s.faro.app.ui.splash.SplashViewModel;
import srl.m3s.faro.app.ui.splash.SplashViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.WorkflowActivity;
import srl.m3s.faro.app.ui.workflow.cambio_qrcode.CambioQRCodeWorkflowFragment;
import srl.m3s.faro.app.ui.workflow.cambio_qrcode.CambioQRCodeWorkflowViewModel;
import srl.m3s.faro.app.ui.workflow.cambio_qrcode.CambioQRCodeWorkflowViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.censimento_libero.CensimentoLiberoPresidiCensitiFragment;
import srl.m3s.faro.app.ui.workflow.censimento_libero.CensimentoLiberoPresidiCensitiViewModel;
import srl.m3s.faro.app.ui.workflow.censimento_libero.CensimentoLiberoPresidiCensitiViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.censimento_libero.CensimentoLiberoWorkflowFragment;
import srl.m3s.faro.app.ui.workflow.censimento_libero.CensimentoLiberoWorkflowViewModel;
import srl.m3s.faro.app.ui.workflow.censimento_libero.CensimentoLiberoWorkflowViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.censimento_programmato.CensimentoPresidiDaCensireViewModel;
import srl.m3s.faro.app.ui.workflow.censimento_programmato.CensimentoPresidiDaCensireViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.censimento_programmato.CensimentoPresidioListUpdater;
import srl.m3s.faro.app.ui.workflow.censimento_programmato.CensimentoProgrammatoPresidiDaCensireFragment;
import srl.m3s.faro.app.ui.workflow.censimento_programmato.CensimentoProgrammatoWorkflowFragment;
import srl.m3s.faro.app.ui.workflow.censimento_programmato.CensimentoProgrammatoWorkflowViewModel;
import srl.m3s.faro.app.ui.workflow.censimento_programmato.CensimentoProgrammatoWorkflowViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.controllo_libero.ControlloLiberoPresidioDataOfflineFragment;
import srl.m3s.faro.app.ui.workflow.controllo_libero.ControlloLiberoWorkflowFragment;
import srl.m3s.faro.app.ui.workflow.controllo_libero.ControlloLiberoWorkflowViewModel;
import srl.m3s.faro.app.ui.workflow.controllo_libero.ControlloLiberoWorkflowViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.controllo_programmato.ControlloProgrammatoWorkflowFragment;
import srl.m3s.faro.app.ui.workflow.controllo_shared.ControlloPresidiSedeFragment;
import srl.m3s.faro.app.ui.workflow.controllo_shared.ControlloPresidiSedeViewModel;
import srl.m3s.faro.app.ui.workflow.controllo_shared.ControlloPresidiSedeViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.controllo_shared.ControlloPresidioSingoloWorkflowFragment;
import srl.m3s.faro.app.ui.workflow.controllo_shared.ControlloPresidioSingoloWorkflowViewModel;
import srl.m3s.faro.app.ui.workflow.controllo_shared.ControlloPresidioSingoloWorkflowViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.irai.accessori.IraiAccessoriFragment;
import srl.m3s.faro.app.ui.workflow.irai.accessori.IraiAccessoriViewModel;
import srl.m3s.faro.app.ui.workflow.irai.accessori.IraiAccessoriViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.irai.accessori.IraiAccessorioDetailFragment;
import srl.m3s.faro.app.ui.workflow.irai.accessori.IraiAccessorioDetailViewModel;
import srl.m3s.faro.app.ui.workflow.irai.accessori.IraiAccessorioDetailViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.irai.centrale.IraiCentraleFragment;
import srl.m3s.faro.app.ui.workflow.irai.centrale.IraiCentraleViewModel;
import srl.m3s.faro.app.ui.workflow.irai.centrale.IraiCentraleViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.irai.linee.IraiLineaDetailFragment;
import srl.m3s.faro.app.ui.workflow.irai.linee.IraiLineaDetailViewModel;
import srl.m3s.faro.app.ui.workflow.irai.linee.IraiLineaDetailViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.irai.linee.IraiLineeFragment;
import srl.m3s.faro.app.ui.workflow.irai.linee.IraiLineeViewModel;
import srl.m3s.faro.app.ui.workflow.irai.linee.IraiLineeViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.irai.main.IraiMainFragment;
import srl.m3s.faro.app.ui.workflow.irai.main.IraiMainViewModel;
import srl.m3s.faro.app.ui.workflow.irai.main.IraiMainViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.irai.rivelatori.IraiRivelatoreDetailFragment;
import srl.m3s.faro.app.ui.workflow.irai.rivelatori.IraiRivelatoreDetailViewModel;
import srl.m3s.faro.app.ui.workflow.irai.rivelatori.IraiRivelatoreDetailViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.irai.rivelatori.IraiRivelatoriFragment;
import srl.m3s.faro.app.ui.workflow.irai.rivelatori.IraiRivelatoriViewModel;
import srl.m3s.faro.app.ui.workflow.irai.rivelatori.IraiRivelatoriViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.irai.zone.IraiZonaDetailFragment;
import srl.m3s.faro.app.ui.workflow.irai.zone.IraiZonaDetailViewModel;
import srl.m3s.faro.app.ui.workflow.irai.zone.IraiZonaDetailViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.irai.zone.IraiZoneFragment;
import srl.m3s.faro.app.ui.workflow.irai.zone.IraiZoneViewModel;
import srl.m3s.faro.app.ui.workflow.irai.zone.IraiZoneViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.ispezione.IspezioneWorkflowFragment;
import srl.m3s.faro.app.ui.workflow.ispezione.IspezioneWorkflowViewModel;
import srl.m3s.faro.app.ui.workflow.ispezione.IspezioneWorkflowViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.magazzino.MagazzinoAggiornaDispositivoViewModel;
import srl.m3s.faro.app.ui.workflow.magazzino.MagazzinoAggiornaDispositivoViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.magazzino.MagazzinoElencoFragment;
import srl.m3s.faro.app.ui.workflow.magazzino.MagazzinoElencoViewModel;
import srl.m3s.faro.app.ui.workflow.magazzino.MagazzinoElencoViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.magazzino.MagazzinoEliminaDispositivoViewModel;
import srl.m3s.faro.app.ui.workflow.magazzino.MagazzinoEliminaDispositivoViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.magazzino.MagazzinoInserisciDispositivoViewModel;
import srl.m3s.faro.app.ui.workflow.magazzino.MagazzinoInserisciDispositivoViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.magazzino.MagazzinoWorkflowFragment;
import srl.m3s.faro.app.ui.workflow.sostituzione.SostituzioneWorkflowFragment;
import srl.m3s.faro.app.ui.workflow.sostituzione.SostituzioneWorkflowViewModel;
import srl.m3s.faro.app.ui.workflow.sostituzione.SostituzioneWorkflowViewModel_HiltModules;

/**
 * Outer holder with a private constructor, so it cannot be instantiated; the only way in is the
 * static builder() method, which leads to a SingletonCImpl.
 */
public final class DaggerAntincendioApp_HiltComponents_SingletonC {
  private DaggerAntincendioApp_HiltComponents_SingletonC() {
  }

  /**
   * Returns a fresh Builder on every call, and nothing is shared between builders. Two builders
   * each built once would produce two independent singleton components, each with its own set of
   * cached providers, so objects meant to be process-wide would then exist twice.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the one module the singleton component cannot work without. The module supplies the
   * application Context from which SharedPreferences, the database and the auth interceptor are
   * later built inside the switching provider.
   */
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * Rejects null with a NullPointerException at this call, so a missing context shows up here
     * rather than later inside a provider's get(). It returns this, so the call can be chained
     * straight into build().
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * checkBuilderRequirement throws an IllegalStateException naming ApplicationContextModule if
     * the setter above was never called. Otherwise it constructs the singleton component, which
     * only prepares its providers; no SharedPreferences, database or network object exists until
     * something first asks for one.
     */
    public AntincendioApp_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Root of the graph. It holds one provider field per application-wide binding, and every one is
   * wrapped in DoubleCheck. The first get() builds the object, every later get() returns that same
   * instance, and concurrent first calls settle on one instance. Child components receive this
   * object and reach these fields through it, so the cached instances are the same everywhere in
   * the process.
   */
  private static final class SingletonCImpl extends AntincendioApp_HiltComponents.SingletonC {
    /**
     * Kept in a field because the providers for SharedPreferences, AppDatabase and AuthInterceptor
     * ask the module for the Context at the moment they first build, long after the constructor
     * has returned.
     */
    private final ApplicationContextModule applicationContextModule;

    /**
     * Self-reference passed to each SwitchingProvider and each child builder, through which they
     * reach the provider fields of this component.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Backing provider for SharedPreferences (id 3). Within the code here only the
     * PreferenceService case (id 2) reads it, so the raw preferences reach other classes only
     * through PreferenceService.
     */
    private Provider<SharedPreferences> provideSharedPreferencesProvider;

    /**
     * PreferenceService (id 2) is handed as the same instance to the presidio, customer,
     * presidio-network, session, open-activity, QR-cache and auth repositories (ids 1, 5, 6, 10,
     * 12, 13, 14).
     */
    private Provider<PreferenceService> providePreferenceServiceProvider;

    /**
     * One cached AppDatabase (id 4), passed to the presidio, customer, presidio-network, auth,
     * offline-queue and warehouse bindings (ids 1, 5, 6, 14, 15, 16).
     */
    private Provider<AppDatabase> provideAppDatabaseProvider;

    /**
     * PresidioRepository (id 1) is read by UiDataLayerHelper, QrCodeResolver, OfflineSyncQueue and
     * CensimentoPresidioListUpdater, and by 23 of the 32 view models, all of which share this one
     * cached instance.
     */
    private Provider<PresidioRepository> providePresidioRepositoryProvider;

    private Provider<CustomerRepository> provideCustomerRepositoryProvider;

    private Provider<UiDataLayerHelper> uiDataLayerHelperProvider;

    /**
     * AuthInterceptor (id 8) is shared by the ApiClient and by every RetrofitClient that
     * retrofitClient() creates, so all of them use the same interceptor object.
     */
    private Provider<AuthInterceptor> provideAuthInterceptorProvider;

    /**
     * ServerErrorNotifier (id 9) goes to the ApiClient, to each RetrofitClient, and to every
     * activity through its members injector. The object an activity holds is therefore the same
     * one the network clients were built with.
     */
    private Provider<ServerErrorNotifier> serverErrorNotifierProvider;

    /**
     * ApiClient (id 7) is built once from the shared interceptor and notifier. It is then passed
     * to the presidio-network, session and auth repositories.
     */
    private Provider<ApiClient> provideApiClientProvider;

    private Provider<PresidioNetworkRepository> providePresidioNetworkRepositoryProvider;

    private Provider<SessionRepository> provideSessionRepositoryProvider;

    private Provider<QrCodeResolver> qrCodeResolverProvider;

    private Provider<AttivitaApertaRepository> provideAttivitaApertaRepositoryProvider;

    private Provider<QrCodeCacheRepository> provideQrCodeCacheRepositoryProvider;

    private Provider<OfflineSyncQueue> provideOfflineSyncQueueProvider;

    private Provider<AuthRepository> provideAuthRepositoryProvider;

    private Provider<MagazzinoRepository> provideMagazzinoRepositoryProvider;

    /**
     * Stores the module before calling initialize, because the providers set up there read
     * applicationContextModule when they first build. The constructor creates no dependency
     * itself; it only assigns provider wrappers, so building the component does no disk or network
     * work.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);

    }

    /**
     * Not cached: each call builds a new RetrofitClient. SessionRepository (id 10) and
     * OfflineSyncQueue (id 15) therefore each receive their own instance, while both share the
     * single AuthInterceptor and ServerErrorNotifier. It must not run before initialize, since the
     * two provider fields it reads would still be null.
     */
    private RetrofitClient retrofitClient() {
      return new RetrofitClient(provideAuthInterceptorProvider.get(), serverErrorNotifierProvider.get());
    }

    /**
     * Assigns all seventeen singleton providers. The assignment order need not follow dependency
     * order, because a SwitchingProvider reads its sibling fields only inside get(), and nothing
     * calls get() before the constructor returns. The numeric id is only a key into the switch
     * below, and each id must stay paired with its case. A wrong id would build the wrong type,
     * and the unchecked cast would then fail with a ClassCastException where the caller uses the
     * result.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      this.provideSharedPreferencesProvider = DoubleCheck.provider(new SwitchingProvider<SharedPreferences>(singletonCImpl, 3));
      this.providePreferenceServiceProvider = DoubleCheck.provider(new SwitchingProvider<PreferenceService>(singletonCImpl, 2));
      this.provideAppDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<AppDatabase>(singletonCImpl, 4));
      // Worked order: the first get() here runs case 1, which calls preferenceService get() (case
      // 2), which calls sharedPreferences get() (case 3) with the module's Context; case 1 then
      // calls appDatabase get() (case 4). All four results stay cached. A later customerRepository
      // get() (case 5) reuses the cached database and preference service and builds only the
      // customer repository.
      this.providePresidioRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PresidioRepository>(singletonCImpl, 1));
      this.provideCustomerRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CustomerRepository>(singletonCImpl, 5));
      this.uiDataLayerHelperProvider = DoubleCheck.provider(new SwitchingProvider<UiDataLayerHelper>(singletonCImpl, 0));
      this.provideAuthInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<AuthInterceptor>(singletonCImpl, 8));
      this.serverErrorNotifierProvider = DoubleCheck.provider(new SwitchingProvider<ServerErrorNotifier>(singletonCImpl, 9));
      // ApiClient's first get() pulls AuthInterceptor (id 8) and ServerErrorNotifier (id 9). It
      // therefore builds the interceptor from the module's Context if no RetrofitClient has done
      // so already.
      this.provideApiClientProvider = DoubleCheck.provider(new SwitchingProvider<ApiClient>(singletonCImpl, 7));
      this.providePresidioNetworkRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PresidioNetworkRepository>(singletonCImpl, 6));
      this.provideSessionRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SessionRepository>(singletonCImpl, 10));
      this.qrCodeResolverProvider = DoubleCheck.provider(new SwitchingProvider<QrCodeResolver>(singletonCImpl, 11));
      this.provideAttivitaApertaRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AttivitaApertaRepository>(singletonCImpl, 12));
      this.provideQrCodeCacheRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<QrCodeCacheRepository>(singletonCImpl, 13));
      // The offline queue (id 15) is assigned before AuthRepository (id 14), which depends on it.
      // Since lookups happen lazily in get(), swapping these two lines would change nothing.
      this.provideOfflineSyncQueueProvider = DoubleCheck.provider(new SwitchingProvider<OfflineSyncQueue>(singletonCImpl, 15));
      this.provideAuthRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AuthRepository>(singletonCImpl, 14));
      this.provideMagazzinoRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<MagazzinoRepository>(singletonCImpl, 16));
    }

    /**
     * The application class has no injected members, so nothing is set here. The method exists to
     * satisfy the component's inject entry for the application.
     */
    @Override
    public void injectAntincendioApp(AntincendioApp antincendioApp) {
    }

    /**
     * Returns an empty set, so no module contributes a value for this Hilt option, and Hilt keeps
     * its default handling of a fragment's getContext().
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    /**
     * Returns a new activity-retained builder on every call. The component built from it keeps a
     * reference to this singleton component, so every retained scope shares the singletons cached
     * here.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * Returns a new service builder on every call. Service components built from it have no
     * bindings of their own and see only what this singleton component holds.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Accessor for code that reaches the graph without constructor or field injection. It returns
     * the cached UiDataLayerHelper, and on the first call builds it and its repository chain (ids
     * 1 to 5).
     */
    @Override
    public UiDataLayerHelper uiDataLayerHelper() {
      return uiDataLayerHelperProvider.get();
    }

    /**
     * Same pattern as the accessor above. The first call can build ApiClient (7), AuthInterceptor
     * (8), ServerErrorNotifier (9), AppDatabase (4), PreferenceService (2) and SharedPreferences
     * (3), if they are not cached yet, before creating the network repository (6).
     */
    @Override
    public PresidioNetworkRepository presidioNetworkRepository() {
      return providePresidioNetworkRepositoryProvider.get();
    }

    /**
     * One class serves all seventeen singleton bindings: each instance carries an id, and get()
     * builds the object for that id. initialize wraps every instance in DoubleCheck, so a
     * successfully built object is created only once per component. If a build throws, nothing is
     * cached and the next get() tries again.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each dependency is fetched through the owning component's field rather than built
        // inline. A nested get() therefore goes through DoubleCheck and returns the shared
        // instance instead of a duplicate.
        switch (id) {
          case 0: // srl.m3s.faro.app.ui.shared.UiDataLayerHelper 
          // UiDataLayerHelper takes the cached presidio and customer repositories. The helper
          // given to ChooseCustomerFragment and the one returned by uiDataLayerHelper() are the
          // same object.
          return (T) new UiDataLayerHelper(singletonCImpl.providePresidioRepositoryProvider.get(), singletonCImpl.provideCustomerRepositoryProvider.get());

          case 1: // srl.m3s.faro.app.domain.repository.PresidioRepository 
          // Argument order is preferences first, then database, matching the module method. Its
          // first run triggers cases 2, 3 and 4 as needed.
          return (T) RepositoryModule_ProvidePresidioRepositoryFactory.providePresidioRepository(singletonCImpl.providePreferenceServiceProvider.get(), singletonCImpl.provideAppDatabaseProvider.get());

          case 2: // srl.m3s.faro.app.data.local.preference.PreferenceService 
          return (T) AppModule_ProvidePreferenceServiceFactory.providePreferenceService(singletonCImpl.provideSharedPreferencesProvider.get());

          case 3: // android.content.SharedPreferences 
          // The Context is fetched from the module on each build rather than cached in a field.
          // This case itself still runs only once because its provider is double-checked.
          return (T) AppModule_ProvideSharedPreferencesFactory.provideSharedPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 4: // srl.m3s.faro.app.data.local.db.AppDatabase 
          // The database is built from the application Context, so it does not hold any activity.
          // The surrounding DoubleCheck means later get() calls reuse this one object.
          return (T) DatabaseModule_ProvideAppDatabaseFactory.provideAppDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 5: // srl.m3s.faro.app.domain.repository.CustomerRepository 
          // Takes the database first and the preferences second, the reverse of case 1. The order
          // must match the module method's parameters, not the other repositories.
          return (T) RepositoryModule_ProvideCustomerRepositoryFactory.provideCustomerRepository(singletonCImpl.provideAppDatabaseProvider.get(), singletonCImpl.providePreferenceServiceProvider.get());

          case 6: // srl.m3s.faro.app.domain.repository.PresidioNetworkRepository 
          // Combines the remote ApiClient with the local database and preferences. Its first run
          // can build much of the network side: cases 7, 8 and 9, plus 2, 3 and 4 if still
          // missing.
          return (T) RepositoryModule_ProvidePresidioNetworkRepositoryFactory.providePresidioNetworkRepository(singletonCImpl.provideApiClientProvider.get(), singletonCImpl.provideAppDatabaseProvider.get(), singletonCImpl.providePreferenceServiceProvider.get());

          case 7: // srl.m3s.faro.app.data.remote.ApiClient 
          // Built from the same interceptor and notifier instances that retrofitClient() uses, so
          // ApiClient and each RetrofitClient share them.
          return (T) NetworkModule_ProvideApiClientFactory.provideApiClient(singletonCImpl.provideAuthInterceptorProvider.get(), singletonCImpl.serverErrorNotifierProvider.get());

          case 8: // srl.m3s.faro.app.data.remote.AuthInterceptor 
          // Needs only the application Context. Its single instance is shared by ApiClient and
          // every RetrofitClient.
          return (T) NetworkModule_ProvideAuthInterceptorFactory.provideAuthInterceptor(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 9: // srl.m3s.faro.app.data.remote.ServerErrorNotifier 
          // Has no dependencies and is built with its plain constructor. It is cached like the
          // others, which is what lets activities and network clients share it.
          return (T) new ServerErrorNotifier();

          case 10: // srl.m3s.faro.app.domain.repository.SessionRepository 
          // SessionRepository receives both a newly built RetrofitClient and the shared ApiClient.
          // Its RetrofitClient is not the one OfflineSyncQueue holds.
          return (T) RepositoryModule_ProvideSessionRepositoryFactory.provideSessionRepository(singletonCImpl.providePreferenceServiceProvider.get(), singletonCImpl.retrofitClient(), singletonCImpl.provideApiClientProvider.get());

          case 11: // srl.m3s.faro.app.ui.shared.QrCodeResolver 
          // QrCodeResolver draws on both the local presidio repository and the network repository.
          // Its first run may therefore trigger cases 1 to 9.
          return (T) new QrCodeResolver(singletonCImpl.providePresidioRepositoryProvider.get(), singletonCImpl.providePresidioNetworkRepositoryProvider.get());

          case 12: // srl.m3s.faro.app.domain.repository.AttivitaApertaRepository 
          // Built only from PreferenceService; it touches neither the database nor the network.
          return (T) RepositoryModule_ProvideAttivitaApertaRepositoryFactory.provideAttivitaApertaRepository(singletonCImpl.providePreferenceServiceProvider.get());

          case 13: // srl.m3s.faro.app.domain.repository.QrCodeCacheRepository 
          // Also built only from PreferenceService. It is shared by IspezioneWorkflowViewModel and
          // ReadQRCodeViewModel.
          return (T) RepositoryModule_ProvideQrCodeCacheRepositoryFactory.provideQrCodeCacheRepository(singletonCImpl.providePreferenceServiceProvider.get());

          case 14: // srl.m3s.faro.app.domain.repository.AuthRepository 
          // AuthRepository's first build pulls OfflineSyncQueue (case 15). The queue in turn pulls
          // the presidio repository (case 1), the database, and a fresh RetrofitClient, so one
          // login-related request can create a large part of the graph.
          return (T) RepositoryModule_ProvideAuthRepositoryFactory.provideAuthRepository(singletonCImpl.provideApiClientProvider.get(), singletonCImpl.provideAppDatabaseProvider.get(), singletonCImpl.providePreferenceServiceProvider.get(), singletonCImpl.provideOfflineSyncQueueProvider.get());

          case 15: // srl.m3s.faro.app.data.remote.OfflineSyncQueue 
          // The queue gets its own RetrofitClient from retrofitClient(), together with the shared
          // presidio repository and database.
          return (T) AppModule_ProvideOfflineSyncQueueFactory.provideOfflineSyncQueue(singletonCImpl.providePresidioRepositoryProvider.get(), singletonCImpl.provideAppDatabaseProvider.get(), singletonCImpl.retrofitClient());

          case 16: // srl.m3s.faro.app.domain.repository.MagazzinoRepository 
          // The warehouse repository depends only on the database.
          return (T) RepositoryModule_ProvideMagazzinoRepositoryFactory.provideMagazzinoRepository(singletonCImpl.provideAppDatabaseProvider.get());

          // Reached only if a SwitchingProvider were created with an id outside 0 to 16, and
          // initialize creates none. Adding a singleton binding therefore means adding a field, an
          // assignment with a new id, and a matching case.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Collects the SavedStateHandleHolder that Hilt supplies for a retained activity scope, then
   * creates the retained component linked to the shared singleton component.
   */
  private static final class ActivityRetainedCBuilder implements AntincendioApp_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // Null is rejected with a NullPointerException here; a holder that was never set is caught
      // later in build().
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    /**
     * build() throws an IllegalStateException naming SavedStateHandleHolder if the setter was
     * skipped. Otherwise it returns a retained component tied to this builder's singleton
     * component.
     */
    @Override
    public AntincendioApp_HiltComponents.ActivityRetainedC build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Component for the retained activity scope, which Hilt keeps across activity recreation such as
   * configuration changes. It holds only the retained lifecycle binding and passes itself to each
   * activity and view-model builder created beneath it.
   */
  private static final class ActivityRetainedCImpl extends AntincendioApp_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Wrapped in DoubleCheck, so each retained component has exactly one
     * ActivityRetainedLifecycle. Repeated calls to getActivityRetainedLifecycle() return that same
     * object.
     */
    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;
      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // The only binding at this level, with id 0. It is cached just like the singleton providers.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    /**
     * A new activity builder per call. Every activity component built from it shares this retained
     * component and, through it, the singleton component.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Returns the cached lifecycle object, building it on the first call.
     */
    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Switching provider for the retained scope. It holds both parent references even though its
     * one case needs neither.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // The lifecycle comes from a factory that takes no arguments, so nothing from the
          // singleton graph is involved.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Any id other than 0 fails, because initialize creates only id 0 here.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Collects the SavedStateHandle and ViewModelLifecycle for a single view model's component.
   * ActivityCImpl creates a fresh one for the view-model factory and for
   * getViewModelComponentBuilder, each tied to the same singleton and retained components.
   */
  private static final class ViewModelCBuilder implements AntincendioApp_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // Null is rejected with a NullPointerException immediately. Returns this so both setters can
      // be chained before build().
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    /**
     * Checks savedStateHandle first, then viewModelLifecycle. The first one missing throws an
     * IllegalStateException naming its type, so both setters must run before build().
     */
    @Override
    public AntincendioApp_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Component created for a view-model request. Its providers are not wrapped in DoubleCheck, so
   * each get() constructs a new view model; keeping one instance per screen owner is the job of
   * the caller's view-model store, not of this component. Every dependency comes from the
   * singleton component except CensimentoPresidioListUpdater, which this component builds itself.
   */
  private static final class ViewModelCImpl extends AntincendioApp_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Like the other 31 view-model fields below, this is an unscoped SwitchingProvider; it is
     * stored in the map under its class name by getHiltViewModelMap.
     */
    private Provider<CambioQRCodeWorkflowViewModel> cambioQRCodeWorkflowViewModelProvider;

    private Provider<CensimentoLiberoPresidiCensitiViewModel> censimentoLiberoPresidiCensitiViewModelProvider;

    private Provider<CensimentoLiberoWorkflowViewModel> censimentoLiberoWorkflowViewModelProvider;

    private Provider<CensimentoPresidiDaCensireViewModel> censimentoPresidiDaCensireViewModelProvider;

    private Provider<CensimentoProgrammatoWorkflowViewModel> censimentoProgrammatoWorkflowViewModelProvider;

    private Provider<ControlloLiberoWorkflowViewModel> controlloLiberoWorkflowViewModelProvider;

    private Provider<ControlloPresidiSedeViewModel> controlloPresidiSedeViewModelProvider;

    private Provider<ControlloPresidioSingoloWorkflowViewModel> controlloPresidioSingoloWorkflowViewModelProvider;

    private Provider<IraiAccessoriViewModel> iraiAccessoriViewModelProvider;

    private Provider<IraiAccessorioDetailViewModel> iraiAccessorioDetailViewModelProvider;

    private Provider<IraiCentraleViewModel> iraiCentraleViewModelProvider;

    private Provider<IraiLineaDetailViewModel> iraiLineaDetailViewModelProvider;

    private Provider<IraiLineeViewModel> iraiLineeViewModelProvider;

    private Provider<IraiMainViewModel> iraiMainViewModelProvider;

    private Provider<IraiRivelatoreDetailViewModel> iraiRivelatoreDetailViewModelProvider;

    private Provider<IraiRivelatoriViewModel> iraiRivelatoriViewModelProvider;

    private Provider<IraiZonaDetailViewModel> iraiZonaDetailViewModelProvider;

    private Provider<IraiZoneViewModel> iraiZoneViewModelProvider;

    private Provider<IspezioneWorkflowViewModel> ispezioneWorkflowViewModelProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<MagazzinoAggiornaDispositivoViewModel> magazzinoAggiornaDispositivoViewModelProvider;

    private Provider<MagazzinoElencoViewModel> magazzinoElencoViewModelProvider;

    private Provider<MagazzinoEliminaDispositivoViewModel> magazzinoEliminaDispositivoViewModelProvider;

    private Provider<MagazzinoInserisciDispositivoViewModel> magazzinoInserisciDispositivoViewModelProvider;

    private Provider<MainViewModel> mainViewModelProvider;

    private Provider<RapportoViewModel> rapportoViewModelProvider;

    private Provider<ReadQRCodeViewModel> readQRCodeViewModelProvider;

    private Provider<RilevazioneMisuraViewModel> rilevazioneMisuraViewModelProvider;

    private Provider<RilevazioneStartViewModel> rilevazioneStartViewModelProvider;

    private Provider<SessionViewModel> sessionViewModelProvider;

    private Provider<SostituzioneWorkflowViewModel> sostituzioneWorkflowViewModelProvider;

    private Provider<SplashViewModel> splashViewModelProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Not cached: each call returns a new updater wrapping the shared presidio repository. Only
     * case 4 calls it, so each CensimentoProgrammatoWorkflowViewModel gets its own updater.
     */
    private CensimentoPresidioListUpdater censimentoPresidioListUpdater() {
      return new CensimentoPresidioListUpdater(singletonCImpl.providePresidioRepositoryProvider.get());
    }

    /**
     * Assigns 32 providers with ids 0 to 31, ordered by simple class name. Each id must match its
     * switch case, and each field must be placed in getHiltViewModelMap under its class's own name
     * string.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.cambioQRCodeWorkflowViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.censimentoLiberoPresidiCensitiViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.censimentoLiberoWorkflowViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.censimentoPresidiDaCensireViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.censimentoProgrammatoWorkflowViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.controlloLiberoWorkflowViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.controlloPresidiSedeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.controlloPresidioSingoloWorkflowViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.iraiAccessoriViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.iraiAccessorioDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.iraiCentraleViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.iraiLineaDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.iraiLineeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.iraiMainViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.iraiRivelatoreDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.iraiRivelatoriViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.iraiZonaDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.iraiZoneViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.ispezioneWorkflowViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.loginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.magazzinoAggiornaDispositivoViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.magazzinoElencoViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.magazzinoEliminaDispositivoViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.magazzinoInserisciDispositivoViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.mainViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
      this.rapportoViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.readQRCodeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.rilevazioneMisuraViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
      this.rilevazioneStartViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28);
      this.sessionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 29);
      this.sostituzioneWorkflowViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 30);
      this.splashViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 31);
    }

    /**
     * Builds a new map on each call with 32 entries keyed by fully qualified class name. A
     * LazyClassKeyMap lookup with a Class converts it with getName(), so each string key must
     * equal that name exactly. The raw Provider casts let per-type fields sit in a map valued as
     * Provider<ViewModel>. Example: a request for MainViewModel.class looks up
     * "srl.m3s.faro.app.ui.main.MainViewModel", finds mainViewModelProvider, and its get() runs
     * case 24.
     */
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(32).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_cambio_qrcode_CambioQRCodeWorkflowViewModel, ((Provider) cambioQRCodeWorkflowViewModelProvider)).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_censimento_libero_CensimentoLiberoPresidiCensitiViewModel, ((Provider) censimentoLiberoPresidiCensitiViewModelProvider)).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_censimento_libero_CensimentoLiberoWorkflowViewModel, ((Provider) censimentoLiberoWorkflowViewModelProvider)).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_censimento_programmato_CensimentoPresidiDaCensireViewModel, ((Provider) censimentoPresidiDaCensireViewModelProvider)).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_censimento_programmato_CensimentoProgrammatoWorkflowViewModel, ((Provider) censimentoProgrammatoWorkflowViewModelProvider)).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_controllo_libero_ControlloLiberoWorkflowViewModel, ((Provider) controlloLiberoWorkflowViewModelProvider)).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_controllo_shared_ControlloPresidiSedeViewModel, ((Provider) controlloPresidiSedeViewModelProvider)).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_controllo_shared_ControlloPresidioSingoloWorkflowViewModel, ((Provider) controlloPresidioSingoloWorkflowViewModelProvider)).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_irai_accessori_IraiAccessoriViewModel, ((Provider) iraiAccessoriViewModelProvider)).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_irai_accessori_IraiAccessorioDetailViewModel, ((Provider) iraiAccessorioDetailViewModelProvider)).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_irai_centrale_IraiCentraleViewModel, ((Provider) iraiCentraleViewModelProvider)).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_irai_linee_IraiLineaDetailViewModel, ((Provider) iraiLineaDetailViewModelProvider)).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_irai_linee_IraiLineeViewModel, ((Provider) iraiLineeViewModelProvider)).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_irai_main_IraiMainViewModel, ((Provider) iraiMainViewModelProvider)).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_irai_rivelatori_IraiRivelatoreDetailViewModel, ((Provider) iraiRivelatoreDetailViewModelProvider)).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_irai_rivelatori_IraiRivelatoriViewModel, ((Provider) iraiRivelatoriViewModelProvider)).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_irai_zone_IraiZonaDetailViewModel, ((Provider) iraiZonaDetailViewModelProvider)).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_irai_zone_IraiZoneViewModel, ((Provider) iraiZoneViewModelProvider)).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_ispezione_IspezioneWorkflowViewModel, ((Provider) ispezioneWorkflowViewModelProvider)).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_login_LoginViewModel, ((Provider) loginViewModelProvider)).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_magazzino_MagazzinoAggiornaDispositivoViewModel, ((Provider) magazzinoAggiornaDispositivoViewModelProvider)).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_magazzino_MagazzinoElencoViewModel, ((Provider) magazzinoElencoViewModelProvider)).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_magazzino_MagazzinoEliminaDispositivoViewModel, ((Provider) magazzinoEliminaDispositivoViewModelProvider)).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_magazzino_MagazzinoInserisciDispositivoViewModel, ((Provider) magazzinoInserisciDispositivoViewModelProvider)).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_main_MainViewModel, ((Provider) mainViewModelProvider)).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_rapporto_RapportoViewModel, ((Provider) rapportoViewModelProvider)).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_shared_ReadQRCodeViewModel, ((Provider) readQRCodeViewModelProvider)).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_rilevazione_umidita_RilevazioneMisuraViewModel, ((Provider) rilevazioneMisuraViewModelProvider)).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_rilevazione_umidita_RilevazioneStartViewModel, ((Provider) rilevazioneStartViewModelProvider)).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_shared_SessionViewModel, ((Provider) sessionViewModelProvider)).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_sostituzione_SostituzioneWorkflowViewModel, ((Provider) sostituzioneWorkflowViewModelProvider)).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_splash_SplashViewModel, ((Provider) splashViewModelProvider)).build());
    }

    /**
     * Empty, so no view model here is registered for assisted creation; each is built only through
     * the plain provider map above.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return ImmutableMap.<Class<?>, Object>of();
    }

    /**
     * Switching provider for view models. It carries references to the three enclosing components
     * so a case can reach singleton-level objects or this component's own
     * CensimentoPresidioListUpdater.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Unlike the singleton switch, the result is not cached, so each call returns a new view
        // model whose constructor arguments are mostly shared singletons.
        switch (id) {
          case 0: // srl.m3s.faro.app.ui.workflow.cambio_qrcode.CambioQRCodeWorkflowViewModel 
          // The QR resolver and both presidio repositories are the same instances used by the
          // other QR-based workflows (cases 4, 7, 20, 22, 23, 30).
          return (T) new CambioQRCodeWorkflowViewModel(singletonCImpl.qrCodeResolverProvider.get(), singletonCImpl.providePresidioNetworkRepositoryProvider.get(), singletonCImpl.providePresidioRepositoryProvider.get());

          case 1: // srl.m3s.faro.app.ui.workflow.censimento_libero.CensimentoLiberoPresidiCensitiViewModel 
          return (T) new CensimentoLiberoPresidiCensitiViewModel(singletonCImpl.providePresidioNetworkRepositoryProvider.get(), singletonCImpl.providePresidioRepositoryProvider.get(), singletonCImpl.provideAttivitaApertaRepositoryProvider.get());

          case 2: // srl.m3s.faro.app.ui.workflow.censimento_libero.CensimentoLiberoWorkflowViewModel 
          return (T) new CensimentoLiberoWorkflowViewModel(singletonCImpl.providePresidioRepositoryProvider.get(), singletonCImpl.providePresidioNetworkRepositoryProvider.get(), singletonCImpl.provideCustomerRepositoryProvider.get(), singletonCImpl.provideAttivitaApertaRepositoryProvider.get());

          case 3: // srl.m3s.faro.app.ui.workflow.censimento_programmato.CensimentoPresidiDaCensireViewModel 
          return (T) new CensimentoPresidiDaCensireViewModel(singletonCImpl.providePresidioRepositoryProvider.get(), singletonCImpl.providePresidioNetworkRepositoryProvider.get(), singletonCImpl.provideAttivitaApertaRepositoryProvider.get());

          case 4: // srl.m3s.faro.app.ui.workflow.censimento_programmato.CensimentoProgrammatoWorkflowViewModel 
          // The only case that calls back into viewModelCImpl. It gets a fresh
          // CensimentoPresidioListUpdater, while its other four arguments are shared singletons.
          return (T) new CensimentoProgrammatoWorkflowViewModel(singletonCImpl.qrCodeResolverProvider.get(), viewModelCImpl.censimentoPresidioListUpdater(), singletonCImpl.providePresidioRepositoryProvider.get(), singletonCImpl.providePresidioNetworkRepositoryProvider.get(), singletonCImpl.provideAttivitaApertaRepositoryProvider.get());

          case 5: // srl.m3s.faro.app.ui.workflow.controllo_libero.ControlloLiberoWorkflowViewModel 
          // The session repository is shared, so this view model and ControlloPresidiSedeViewModel
          // (case 6) see the same SessionRepository object. The first session access creates its
          // own RetrofitClient.
          return (T) new ControlloLiberoWorkflowViewModel(singletonCImpl.provideSessionRepositoryProvider.get(), singletonCImpl.providePresidioRepositoryProvider.get(), singletonCImpl.providePresidioNetworkRepositoryProvider.get(), singletonCImpl.provideAttivitaApertaRepositoryProvider.get());

          case 6: // srl.m3s.faro.app.ui.workflow.controllo_shared.ControlloPresidiSedeViewModel 
          return (T) new ControlloPresidiSedeViewModel(singletonCImpl.providePresidioRepositoryProvider.get(), singletonCImpl.providePresidioNetworkRepositoryProvider.get(), singletonCImpl.provideSessionRepositoryProvider.get(), singletonCImpl.provideAttivitaApertaRepositoryProvider.get());

          case 7: // srl.m3s.faro.app.ui.workflow.controllo_shared.ControlloPresidioSingoloWorkflowViewModel 
          return (T) new ControlloPresidioSingoloWorkflowViewModel(singletonCImpl.qrCodeResolverProvider.get(), singletonCImpl.providePresidioNetworkRepositoryProvider.get(), singletonCImpl.providePresidioRepositoryProvider.get(), singletonCImpl.provideSessionRepositoryProvider.get());

          case 8: // srl.m3s.faro.app.ui.workflow.irai.accessori.IraiAccessoriViewModel 
          // The IRAI list view models (cases 8, 12, 13, 15, 17) take only the presidio repository.
          // The detail and central ones (9, 10, 11, 14, 16) also take the network repository.
          return (T) new IraiAccessoriViewModel(singletonCImpl.providePresidioRepositoryProvider.get());

          case 9: // srl.m3s.faro.app.ui.workflow.irai.accessori.IraiAccessorioDetailViewModel 
          return (T) new IraiAccessorioDetailViewModel(singletonCImpl.providePresidioRepositoryProvider.get(), singletonCImpl.providePresidioNetworkRepositoryProvider.get());

          case 10: // srl.m3s.faro.app.ui.workflow.irai.centrale.IraiCentraleViewModel 
          return (T) new IraiCentraleViewModel(singletonCImpl.providePresidioRepositoryProvider.get(), singletonCImpl.providePresidioNetworkRepositoryProvider.get());

          case 11: // srl.m3s.faro.app.ui.workflow.irai.linee.IraiLineaDetailViewModel 
          return (T) new IraiLineaDetailViewModel(singletonCImpl.providePresidioRepositoryProvider.get(), singletonCImpl.providePresidioNetworkRepositoryProvider.get());

          case 12: // srl.m3s.faro.app.ui.workflow.irai.linee.IraiLineeViewModel 
          return (T) new IraiLineeViewModel(singletonCImpl.providePresidioRepositoryProvider.get());

          case 13: // srl.m3s.faro.app.ui.workflow.irai.main.IraiMainViewModel 
          return (T) new IraiMainViewModel(singletonCImpl.providePresidioRepositoryProvider.get());

          case 14: // srl.m3s.faro.app.ui.workflow.irai.rivelatori.IraiRivelatoreDetailViewModel 
          return (T) new IraiRivelatoreDetailViewModel(singletonCImpl.providePresidioRepositoryProvider.get(), singletonCImpl.providePresidioNetworkRepositoryProvider.get());

          case 15: // srl.m3s.faro.app.ui.workflow.irai.rivelatori.IraiRivelatoriViewModel 
          return (T) new IraiRivelatoriViewModel(singletonCImpl.providePresidioRepositoryProvider.get());

          case 16: // srl.m3s.faro.app.ui.workflow.irai.zone.IraiZonaDetailViewModel 
          return (T) new IraiZonaDetailViewModel(singletonCImpl.providePresidioRepositoryProvider.get(), singletonCImpl.providePresidioNetworkRepositoryProvider.get());

          case 17: // srl.m3s.faro.app.ui.workflow.irai.zone.IraiZoneViewModel 
          return (T) new IraiZoneViewModel(singletonCImpl.providePresidioRepositoryProvider.get());

          case 18: // srl.m3s.faro.app.ui.workflow.ispezione.IspezioneWorkflowViewModel 
          // Uses the QR resolver together with the QR cache repository and takes no presidio
          // repository directly. The cache is the same instance ReadQRCodeViewModel (case 26)
          // receives.
          return (T) new IspezioneWorkflowViewModel(singletonCImpl.qrCodeResolverProvider.get(), singletonCImpl.provideQrCodeCacheRepositoryProvider.get());

          case 19: // srl.m3s.faro.app.ui.login.LoginViewModel 
          // The first login request builds AuthRepository, which in turn builds OfflineSyncQueue
          // with its own RetrofitClient, unless splash or main creation already did so.
          return (T) new LoginViewModel(singletonCImpl.provideAuthRepositoryProvider.get(), singletonCImpl.providePresidioNetworkRepositoryProvider.get());

          case 20: // srl.m3s.faro.app.ui.workflow.magazzino.MagazzinoAggiornaDispositivoViewModel 
          return (T) new MagazzinoAggiornaDispositivoViewModel(singletonCImpl.qrCodeResolverProvider.get(), singletonCImpl.providePresidioRepositoryProvider.get(), singletonCImpl.providePresidioNetworkRepositoryProvider.get());

          case 21: // srl.m3s.faro.app.ui.workflow.magazzino.MagazzinoElencoViewModel 
          // Needs only the network repository; building it never touches the local presidio
          // repository unless the network repository has not been built yet.
          return (T) new MagazzinoElencoViewModel(singletonCImpl.providePresidioNetworkRepositoryProvider.get());

          case 22: // srl.m3s.faro.app.ui.workflow.magazzino.MagazzinoEliminaDispositivoViewModel 
          return (T) new MagazzinoEliminaDispositivoViewModel(singletonCImpl.qrCodeResolverProvider.get(), singletonCImpl.providePresidioNetworkRepositoryProvider.get());

          case 23: // srl.m3s.faro.app.ui.workflow.magazzino.MagazzinoInserisciDispositivoViewModel 
          return (T) new MagazzinoInserisciDispositivoViewModel(singletonCImpl.qrCodeResolverProvider.get(), singletonCImpl.providePresidioRepositoryProvider.get(), singletonCImpl.providePresidioNetworkRepositoryProvider.get());

          case 24: // srl.m3s.faro.app.ui.main.MainViewModel 
          // The widest constructor here, with seven singletons. Creating the first MainViewModel
          // can build most of the graph, including auth, session, warehouse and offline-queue
          // objects.
          return (T) new MainViewModel(singletonCImpl.provideCustomerRepositoryProvider.get(), singletonCImpl.providePresidioRepositoryProvider.get(), singletonCImpl.providePresidioNetworkRepositoryProvider.get(), singletonCImpl.provideAuthRepositoryProvider.get(), singletonCImpl.provideSessionRepositoryProvider.get(), singletonCImpl.provideMagazzinoRepositoryProvider.get(), singletonCImpl.provideAttivitaApertaRepositoryProvider.get());

          case 25: // srl.m3s.faro.app.ui.rapporto.RapportoViewModel 
          return (T) new RapportoViewModel(singletonCImpl.provideCustomerRepositoryProvider.get(), singletonCImpl.providePresidioNetworkRepositoryProvider.get());

          case 26: // srl.m3s.faro.app.ui.shared.ReadQRCodeViewModel 
          // Depends only on the QR cache repository, which is built from PreferenceService alone.
          return (T) new ReadQRCodeViewModel(singletonCImpl.provideQrCodeCacheRepositoryProvider.get());

          case 27: // srl.m3s.faro.app.ui.rilevazione_umidita.RilevazioneMisuraViewModel 
          return (T) new RilevazioneMisuraViewModel(singletonCImpl.providePresidioRepositoryProvider.get(), singletonCImpl.providePresidioNetworkRepositoryProvider.get());

          case 28: // srl.m3s.faro.app.ui.rilevazione_umidita.RilevazioneStartViewModel 
          // No dependencies, so each request is a plain constructor call.
          return (T) new RilevazioneStartViewModel();

          case 29: // srl.m3s.faro.app.ui.shared.SessionViewModel 
          // SessionViewModel receives the same SessionRepository that three activities get through
          // field injection and that several workflow view models take.
          return (T) new SessionViewModel(singletonCImpl.provideSessionRepositoryProvider.get());

          case 30: // srl.m3s.faro.app.ui.workflow.sostituzione.SostituzioneWorkflowViewModel 
          return (T) new SostituzioneWorkflowViewModel(singletonCImpl.qrCodeResolverProvider.get(), singletonCImpl.providePresidioNetworkRepositoryProvider.get(), singletonCImpl.providePresidioRepositoryProvider.get());

          case 31: // srl.m3s.faro.app.ui.splash.SplashViewModel 
          // Takes the same two dependencies as LoginViewModel, so either one's creation caches
          // them for the other.
          return (T) new SplashViewModel(singletonCImpl.provideAuthRepositoryProvider.get(), singletonCImpl.providePresidioNetworkRepositoryProvider.get());

          // Any id outside 0 to 31 fails; initialize never assigns one, so a new view model needs
          // a field, an id, a case and map entries together.
          default: throw new AssertionError(id);
        }
      }
    }

    /**
     * Holds each view model's fully qualified name for the string-keyed map in
     * getHiltViewModelMap. Renaming or moving a view model class without updating its string here
     * makes its lookup miss.
     */
    private static final class LazyClassKeyProvider {
      static String srl_m3s_faro_app_ui_rilevazione_umidita_RilevazioneStartViewModel = "srl.m3s.faro.app.ui.rilevazione_umidita.RilevazioneStartViewModel";

      static String srl_m3s_faro_app_ui_workflow_magazzino_MagazzinoElencoViewModel = "srl.m3s.faro.app.ui.workflow.magazzino.MagazzinoElencoViewModel";

      static String srl_m3s_faro_app_ui_workflow_irai_linee_IraiLineeViewModel = "srl.m3s.faro.app.ui.workflow.irai.linee.IraiLineeViewModel";

      static String srl_m3s_faro_app_ui_shared_SessionViewModel = "srl.m3s.faro.app.ui.shared.SessionViewModel";

      static String srl_m3s_faro_app_ui_workflow_controllo_shared_ControlloPresidioSingoloWorkflowViewModel = "srl.m3s.faro.app.ui.workflow.controllo_shared.ControlloPresidioSingoloWorkflowViewModel";

      static String srl_m3s_faro_app_ui_workflow_magazzino_MagazzinoAggiornaDispositivoViewModel = "srl.m3s.faro.app.ui.workflow.magazzino.MagazzinoAggiornaDispositivoViewModel";

      static String srl_m3s_faro_app_ui_workflow_irai_rivelatori_IraiRivelatoriViewModel = "srl.m3s.faro.app.ui.workflow.irai.rivelatori.IraiRivelatoriViewModel";

      static String srl_m3s_faro_app_ui_workflow_irai_accessori_IraiAccessoriViewModel = "srl.m3s.faro.app.ui.workflow.irai.accessori.IraiAccessoriViewModel";

      static String srl_m3s_faro_app_ui_rilevazione_umidita_RilevazioneMisuraViewModel = "srl.m3s.faro.app.ui.rilevazione_umidita.RilevazioneMisuraViewModel";

      static String srl_m3s_faro_app_ui_workflow_magazzino_MagazzinoEliminaDispositivoViewModel = "srl.m3s.faro.app.ui.workflow.magazzino.MagazzinoEliminaDispositivoViewModel";

      static String srl_m3s_faro_app_ui_workflow_irai_zone_IraiZonaDetailViewModel = "srl.m3s.faro.app.ui.workflow.irai.zone.IraiZonaDetailViewModel";

      static String srl_m3s_faro_app_ui_workflow_cambio_qrcode_CambioQRCodeWorkflowViewModel = "srl.m3s.faro.app.ui.workflow.cambio_qrcode.CambioQRCodeWorkflowViewModel";

      static String srl_m3s_faro_app_ui_workflow_controllo_shared_ControlloPresidiSedeViewModel = "srl.m3s.faro.app.ui.workflow.controllo_shared.ControlloPresidiSedeViewModel";

      static String srl_m3s_faro_app_ui_workflow_irai_linee_IraiLineaDetailViewModel = "srl.m3s.faro.app.ui.workflow.irai.linee.IraiLineaDetailViewModel";

      static String srl_m3s_faro_app_ui_workflow_sostituzione_SostituzioneWorkflowViewModel = "srl.m3s.faro.app.ui.workflow.sostituzione.SostituzioneWorkflowViewModel";

      static String srl_m3s_faro_app_ui_workflow_irai_rivelatori_IraiRivelatoreDetailViewModel = "srl.m3s.faro.app.ui.workflow.irai.rivelatori.IraiRivelatoreDetailViewModel";

      static String srl_m3s_faro_app_ui_main_MainViewModel = "srl.m3s.faro.app.ui.main.MainViewModel";

      static String srl_m3s_faro_app_ui_workflow_ispezione_IspezioneWorkflowViewModel = "srl.m3s.faro.app.ui.workflow.ispezione.IspezioneWorkflowViewModel";

      static String srl_m3s_faro_app_ui_workflow_irai_zone_IraiZoneViewModel = "srl.m3s.faro.app.ui.workflow.irai.zone.IraiZoneViewModel";

      static String srl_m3s_faro_app_ui_workflow_censimento_programmato_CensimentoPresidiDaCensireViewModel = "srl.m3s.faro.app.ui.workflow.censimento_programmato.CensimentoPresidiDaCensireViewModel";

      static String srl_m3s_faro_app_ui_workflow_irai_centrale_IraiCentraleViewModel = "srl.m3s.faro.app.ui.workflow.irai.centrale.IraiCentraleViewModel";

      static String srl_m3s_faro_app_ui_workflow_irai_main_IraiMainViewModel = "srl.m3s.faro.app.ui.workflow.irai.main.IraiMainViewModel";

      static String srl_m3s_faro_app_ui_shared_ReadQRCodeViewModel = "srl.m3s.faro.app.ui.shared.ReadQRCodeViewModel";

      static String srl_m3s_faro_app_ui_workflow_magazzino_MagazzinoInserisciDispositivoViewModel = "srl.m3s.faro.app.ui.workflow.magazzino.MagazzinoInserisciDispositivoViewModel";

      static String srl_m3s_faro_app_ui_workflow_censimento_libero_CensimentoLiberoWorkflowViewModel = "srl.m3s.faro.app.ui.workflow.censimento_libero.CensimentoLiberoWorkflowViewModel";

      static String srl_m3s_faro_app_ui_workflow_irai_accessori_IraiAccessorioDetailViewModel = "srl.m3s.faro.app.ui.workflow.irai.accessori.IraiAccessorioDetailViewModel";

      static String srl_m3s_faro_app_ui_workflow_censimento_programmato_CensimentoProgrammatoWorkflowViewModel = "srl.m3s.faro.app.ui.workflow.censimento_programmato.CensimentoProgrammatoWorkflowViewModel";

      static String srl_m3s_faro_app_ui_workflow_controllo_libero_ControlloLiberoWorkflowViewModel = "srl.m3s.faro.app.ui.workflow.controllo_libero.ControlloLiberoWorkflowViewModel";

      static String srl_m3s_faro_app_ui_login_LoginViewModel = "srl.m3s.faro.app.ui.login.LoginViewModel";

      static String srl_m3s_faro_app_ui_splash_SplashViewModel = "srl.m3s.faro.app.ui.splash.SplashViewModel";

      static String srl_m3s_faro_app_ui_rapporto_RapportoViewModel = "srl.m3s.faro.app.ui.rapporto.RapportoViewModel";

      static String srl_m3s_faro_app_ui_workflow_censimento_libero_CensimentoLiberoPresidiCensitiViewModel = "srl.m3s.faro.app.ui.workflow.censimento_libero.CensimentoLiberoPresidiCensitiViewModel";

      CambioQRCodeWorkflowViewModel srl_m3s_faro_app_ui_workflow_cambio_qrcode_CambioQRCodeWorkflowViewModel2;

      CensimentoLiberoPresidiCensitiViewModel srl_m3s_faro_app_ui_workflow_censimento_libero_CensimentoLiberoPresidiCensitiViewModel2;

      CensimentoLiberoWorkflowViewModel srl_m3s_faro_app_ui_workflow_censimento_libero_CensimentoLiberoWorkflowViewModel2;

      CensimentoPresidiDaCensireViewModel srl_m3s_faro_app_ui_workflow_censimento_programmato_CensimentoPresidiDaCensireViewModel2;

      CensimentoProgrammatoWorkflowViewModel srl_m3s_faro_app_ui_workflow_censimento_programmato_CensimentoProgrammatoWorkflowViewModel2;

      ControlloLiberoWorkflowViewModel srl_m3s_faro_app_ui_workflow_controllo_libero_ControlloLiberoWorkflowViewModel2;

      ControlloPresidiSedeViewModel srl_m3s_faro_app_ui_workflow_controllo_shared_ControlloPresidiSedeViewModel2;

      ControlloPresidioSingoloWorkflowViewModel srl_m3s_faro_app_ui_workflow_controllo_shared_ControlloPresidioSingoloWorkflowViewModel2;

      IraiAccessoriViewModel srl_m3s_faro_app_ui_workflow_irai_accessori_IraiAccessoriViewModel2;

      IraiAccessorioDetailViewModel srl_m3s_faro_app_ui_workflow_irai_accessori_IraiAccessorioDetailViewModel2;

      IraiCentraleViewModel srl_m3s_faro_app_ui_workflow_irai_centrale_IraiCentraleViewModel2;

      IraiLineaDetailViewModel srl_m3s_faro_app_ui_workflow_irai_linee_IraiLineaDetailViewModel2;

      IraiLineeViewModel srl_m3s_faro_app_ui_workflow_irai_linee_IraiLineeViewModel2;

      IraiMainViewModel srl_m3s_faro_app_ui_workflow_irai_main_IraiMainViewModel2;

      IraiRivelatoreDetailViewModel srl_m3s_faro_app_ui_workflow_irai_rivelatori_IraiRivelatoreDetailViewModel2;

      IraiRivelatoriViewModel srl_m3s_faro_app_ui_workflow_irai_rivelatori_IraiRivelatoriViewModel2;

      IraiZonaDetailViewModel srl_m3s_faro_app_ui_workflow_irai_zone_IraiZonaDetailViewModel2;

      IraiZoneViewModel srl_m3s_faro_app_ui_workflow_irai_zone_IraiZoneViewModel2;

      IspezioneWorkflowViewModel srl_m3s_faro_app_ui_workflow_ispezione_IspezioneWorkflowViewModel2;

      LoginViewModel srl_m3s_faro_app_ui_login_LoginViewModel2;

      MagazzinoAggiornaDispositivoViewModel srl_m3s_faro_app_ui_workflow_magazzino_MagazzinoAggiornaDispositivoViewModel2;

      MagazzinoElencoViewModel srl_m3s_faro_app_ui_workflow_magazzino_MagazzinoElencoViewModel2;

      MagazzinoEliminaDispositivoViewModel srl_m3s_faro_app_ui_workflow_magazzino_MagazzinoEliminaDispositivoViewModel2;

      MagazzinoInserisciDispositivoViewModel srl_m3s_faro_app_ui_workflow_magazzino_MagazzinoInserisciDispositivoViewModel2;

      MainViewModel srl_m3s_faro_app_ui_main_MainViewModel2;

      RapportoViewModel srl_m3s_faro_app_ui_rapporto_RapportoViewModel2;

      ReadQRCodeViewModel srl_m3s_faro_app_ui_shared_ReadQRCodeViewModel2;

      RilevazioneMisuraViewModel srl_m3s_faro_app_ui_rilevazione_umidita_RilevazioneMisuraViewModel2;

      RilevazioneStartViewModel srl_m3s_faro_app_ui_rilevazione_umidita_RilevazioneStartViewModel2;

      SessionViewModel srl_m3s_faro_app_ui_shared_SessionViewModel2;

      SostituzioneWorkflowViewModel srl_m3s_faro_app_ui_workflow_sostituzione_SostituzioneWorkflowViewModel2;

      SplashViewModel srl_m3s_faro_app_ui_splash_SplashViewModel2;
    }
  }

  /**
   * Collects the Activity for an activity component. Hilt supplies it, and the builder links the
   * new component to the singleton and retained components.
   */
  private static final class ActivityCBuilder implements AntincendioApp_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // Null is rejected with a NullPointerException immediately; a builder whose setter was never
      // called is caught later in build().
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    /**
     * Throws an IllegalStateException naming Activity if it was not set; otherwise returns a new
     * activity component.
     */
    @Override
    public AntincendioApp_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Activity-level component. It has no provider fields of its own: it injects activity fields
   * from singletons, supplies the view-model factory inputs, and creates fragment and view
   * builders tied to itself.
   */
  private static final class ActivityCImpl extends AntincendioApp_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * Pairs the key set from getViewModelKeys with a fresh ViewModelCBuilder. The factory uses the
     * keys to tell whether a requested class is a Hilt view model, then builds a view-model
     * component and takes that class's provider from its map. Each call recomputes the key map.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * Builds 32 entries keyed by class name, each valued by that view model's KeyModule. This set
     * must name the same classes as getHiltViewModelMap; a class listed here but absent there
     * would have no provider when the factory asks for it.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>builderWithExpectedSize(32).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_cambio_qrcode_CambioQRCodeWorkflowViewModel, CambioQRCodeWorkflowViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_censimento_libero_CensimentoLiberoPresidiCensitiViewModel, CensimentoLiberoPresidiCensitiViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_censimento_libero_CensimentoLiberoWorkflowViewModel, CensimentoLiberoWorkflowViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_censimento_programmato_CensimentoPresidiDaCensireViewModel, CensimentoPresidiDaCensireViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_censimento_programmato_CensimentoProgrammatoWorkflowViewModel, CensimentoProgrammatoWorkflowViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_controllo_libero_ControlloLiberoWorkflowViewModel, ControlloLiberoWorkflowViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_controllo_shared_ControlloPresidiSedeViewModel, ControlloPresidiSedeViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_controllo_shared_ControlloPresidioSingoloWorkflowViewModel, ControlloPresidioSingoloWorkflowViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_irai_accessori_IraiAccessoriViewModel, IraiAccessoriViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_irai_accessori_IraiAccessorioDetailViewModel, IraiAccessorioDetailViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_irai_centrale_IraiCentraleViewModel, IraiCentraleViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_irai_linee_IraiLineaDetailViewModel, IraiLineaDetailViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_irai_linee_IraiLineeViewModel, IraiLineeViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_irai_main_IraiMainViewModel, IraiMainViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_irai_rivelatori_IraiRivelatoreDetailViewModel, IraiRivelatoreDetailViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_irai_rivelatori_IraiRivelatoriViewModel, IraiRivelatoriViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_irai_zone_IraiZonaDetailViewModel, IraiZonaDetailViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_irai_zone_IraiZoneViewModel, IraiZoneViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_ispezione_IspezioneWorkflowViewModel, IspezioneWorkflowViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_login_LoginViewModel, LoginViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_magazzino_MagazzinoAggiornaDispositivoViewModel, MagazzinoAggiornaDispositivoViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_magazzino_MagazzinoElencoViewModel, MagazzinoElencoViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_magazzino_MagazzinoEliminaDispositivoViewModel, MagazzinoEliminaDispositivoViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_magazzino_MagazzinoInserisciDispositivoViewModel, MagazzinoInserisciDispositivoViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_main_MainViewModel, MainViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_rapporto_RapportoViewModel, RapportoViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_shared_ReadQRCodeViewModel, ReadQRCodeViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_rilevazione_umidita_RilevazioneMisuraViewModel, RilevazioneMisuraViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_rilevazione_umidita_RilevazioneStartViewModel, RilevazioneStartViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_shared_SessionViewModel, SessionViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_workflow_sostituzione_SostituzioneWorkflowViewModel, SostituzioneWorkflowViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.srl_m3s_faro_app_ui_splash_SplashViewModel, SplashViewModel_HiltModules.KeyModule.provide()).build());
    }

    /**
     * Returns another fresh view-model builder tied to the same singleton and retained components
     * as the factory's builder.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Fragment builders created here capture this activity component, so a fragment's
     * getHiltInternalFactoryFactory reaches this activity's key set.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * View builders capture this activity component; the view component built from them has no
     * bindings of its own.
     */
    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Called by Hilt while LoginActivity is being created. Each public inject method delegates to
     * a private variant that sets the fields and returns the same instance.
     */
    @Override
    public void injectLoginActivity(LoginActivity loginActivity) {
      injectLoginActivity2(loginActivity);
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    @Override
    public void injectRapportoActivity(RapportoActivity rapportoActivity) {
      injectRapportoActivity2(rapportoActivity);
    }

    @Override
    public void injectRilevazioneMisuraActivity(RilevazioneMisuraActivity rilevazioneMisuraActivity) {
      injectRilevazioneMisuraActivity2(rilevazioneMisuraActivity);
    }

    @Override
    public void injectRilevazioneStartActivity(RilevazioneStartActivity rilevazioneStartActivity) {
      injectRilevazioneStartActivity2(rilevazioneStartActivity);
    }

    @Override
    public void injectSplashActivity(SplashActivity splashActivity) {
      injectSplashActivity2(splashActivity);
    }

    @Override
    public void injectWorkflowActivity(WorkflowActivity workflowActivity) {
      injectWorkflowActivity2(workflowActivity);
    }

    /**
     * Every activity here receives ServerErrorNotifier through the base-activity injector, and all
     * of them get the single cached instance.
     */
    private LoginActivity injectLoginActivity2(LoginActivity instance) {
      BaseActivity_MembersInjector.injectServerErrorNotifier(instance, singletonCImpl.serverErrorNotifierProvider.get());
      return instance;
    }

    private MainActivity injectMainActivity2(MainActivity instance) {
      BaseActivity_MembersInjector.injectServerErrorNotifier(instance, singletonCImpl.serverErrorNotifierProvider.get());
      return instance;
    }

    private RapportoActivity injectRapportoActivity2(RapportoActivity instance) {
      BaseActivity_MembersInjector.injectServerErrorNotifier(instance, singletonCImpl.serverErrorNotifierProvider.get());
      return instance;
    }

    /**
     * Activities of this kind get a second field: after the notifier, the BaseAttivitaActivity
     * injector sets the shared SessionRepository. The two setters are independent, so their order
     * does not matter.
     */
    private RilevazioneMisuraActivity injectRilevazioneMisuraActivity2(
        RilevazioneMisuraActivity instance) {
      BaseActivity_MembersInjector.injectServerErrorNotifier(instance, singletonCImpl.serverErrorNotifierProvider.get());
      BaseAttivitaActivity_MembersInjector.injectSessionRepository(instance, singletonCImpl.provideSessionRepositoryProvider.get());
      return instance;
    }

    /**
     * Same two fields as RilevazioneMisuraActivity. The SessionRepository is the instance
     * session-aware view models also use.
     */
    private RilevazioneStartActivity injectRilevazioneStartActivity2(
        RilevazioneStartActivity instance) {
      BaseActivity_MembersInjector.injectServerErrorNotifier(instance, singletonCImpl.serverErrorNotifierProvider.get());
      BaseAttivitaActivity_MembersInjector.injectSessionRepository(instance, singletonCImpl.provideSessionRepositoryProvider.get());
      return instance;
    }

    /**
     * SplashActivity gets only the notifier, like LoginActivity, MainActivity and
     * RapportoActivity.
     */
    private SplashActivity injectSplashActivity2(SplashActivity instance) {
      BaseActivity_MembersInjector.injectServerErrorNotifier(instance, singletonCImpl.serverErrorNotifierProvider.get());
      return instance;
    }

    /**
     * WorkflowActivity is the third activity that also receives SessionRepository, alongside the
     * two measurement activities.
     */
    private WorkflowActivity injectWorkflowActivity2(WorkflowActivity instance) {
      BaseActivity_MembersInjector.injectServerErrorNotifier(instance, singletonCImpl.serverErrorNotifierProvider.get());
      BaseAttivitaActivity_MembersInjector.injectSessionRepository(instance, singletonCImpl.provideSessionRepositoryProvider.get());
      return instance;
    }

    /**
     * Holds the same class-name strings as the view-model component's LazyClassKeyProvider;
     * getViewModelKeys reads this copy, so a renamed view model must be updated in both places for
     * the key set and the provider map to agree.
     */
    private static final class LazyClassKeyProvider {
      static String srl_m3s_faro_app_ui_rilevazione_umidita_RilevazioneStartViewModel = "srl.m3s.faro.app.ui.rilevazione_umidita.RilevazioneStartViewModel";

      static String srl_m3s_faro_app_ui_workflow_magazzino_MagazzinoElencoViewModel = "srl.m3s.faro.app.ui.workflow.magazzino.MagazzinoElencoViewModel";

      static String srl_m3s_faro_app_ui_workflow_irai_linee_IraiLineeViewModel = "srl.m3s.faro.app.ui.workflow.irai.linee.IraiLineeViewModel";

      static String srl_m3s_faro_app_ui_shared_SessionViewModel = "srl.m3s.faro.app.ui.shared.SessionViewModel";

      static String srl_m3s_faro_app_ui_workflow_controllo_shared_ControlloPresidioSingoloWorkflowViewModel = "srl.m3s.faro.app.ui.workflow.controllo_shared.ControlloPresidioSingoloWorkflowViewModel";

      static String srl_m3s_faro_app_ui_workflow_magazzino_MagazzinoAggiornaDispositivoViewModel = "srl.m3s.faro.app.ui.workflow.magazzino.MagazzinoAggiornaDispositivoViewModel";

      static String srl_m3s_faro_app_ui_workflow_irai_rivelatori_IraiRivelatoriViewModel = "srl.m3s.faro.app.ui.workflow.irai.rivelatori.IraiRivelatoriViewModel";

      static String srl_m3s_faro_app_ui_workflow_irai_accessori_IraiAccessoriViewModel = "srl.m3s.faro.app.ui.workflow.irai.accessori.IraiAccessoriViewModel";

      static String srl_m3s_faro_app_ui_rilevazione_umidita_RilevazioneMisuraViewModel = "srl.m3s.faro.app.ui.rilevazione_umidita.RilevazioneMisuraViewModel";

      static String srl_m3s_faro_app_ui_workflow_magazzino_MagazzinoEliminaDispositivoViewModel = "srl.m3s.faro.app.ui.workflow.magazzino.MagazzinoEliminaDispositivoViewModel";

      static String srl_m3s_faro_app_ui_workflow_irai_zone_IraiZonaDetailViewModel = "srl.m3s.faro.app.ui.workflow.irai.zone.IraiZonaDetailViewModel";

      static String srl_m3s_faro_app_ui_workflow_cambio_qrcode_CambioQRCodeWorkflowViewModel = "srl.m3s.faro.app.ui.workflow.cambio_qrcode.CambioQRCodeWorkflowViewModel";

      static String srl_m3s_faro_app_ui_workflow_controllo_shared_ControlloPresidiSedeViewModel = "srl.m3s.faro.app.ui.workflow.controllo_shared.ControlloPresidiSedeViewModel";

      static String srl_m3s_faro_app_ui_workflow_irai_linee_IraiLineaDetailViewModel = "srl.m3s.faro.app.ui.workflow.irai.linee.IraiLineaDetailViewModel";

      static String srl_m3s_faro_app_ui_workflow_sostituzione_SostituzioneWorkflowViewModel = "srl.m3s.faro.app.ui.workflow.sostituzione.SostituzioneWorkflowViewModel";

      static String srl_m3s_faro_app_ui_workflow_irai_rivelatori_IraiRivelatoreDetailViewModel = "srl.m3s.faro.app.ui.workflow.irai.rivelatori.IraiRivelatoreDetailViewModel";

      static String srl_m3s_faro_app_ui_main_MainViewModel = "srl.m3s.faro.app.ui.main.MainViewModel";

      static String srl_m3s_faro_app_ui_workflow_ispezione_IspezioneWorkflowViewModel = "srl.m3s.faro.app.ui.workflow.ispezione.IspezioneWorkflowViewModel";

      static String srl_m3s_faro_app_ui_workflow_irai_zone_IraiZoneViewModel = "srl.m3s.faro.app.ui.workflow.irai.zone.IraiZoneViewModel";

      static String srl_m3s_faro_app_ui_workflow_censimento_programmato_CensimentoPresidiDaCensireViewModel = "srl.m3s.faro.app.ui.workflow.censimento_programmato.CensimentoPresidiDaCensireViewModel";

      static String srl_m3s_faro_app_ui_workflow_irai_centrale_IraiCentraleViewModel = "srl.m3s.faro.app.ui.workflow.irai.centrale.IraiCentraleViewModel";

      static String srl_m3s_faro_app_ui_workflow_irai_main_IraiMainViewModel = "srl.m3s.faro.app.ui.workflow.irai.main.IraiMainViewModel";

      static String srl_m3s_faro_app_ui_shared_ReadQRCodeViewModel = "srl.m3s.faro.app.ui.shared.ReadQRCodeViewModel";

      static String srl_m3s_faro_app_ui_workflow_magazzino_MagazzinoInserisciDispositivoViewModel = "srl.m3s.faro.app.ui.workflow.magazzino.MagazzinoInserisciDispositivoViewModel";

      static String srl_m3s_faro_app_ui_workflow_censimento_libero_CensimentoLiberoWorkflowViewModel = "srl.m3s.faro.app.ui.workflow.censimento_libero.CensimentoLiberoWorkflowViewModel";

      static String srl_m3s_faro_app_ui_workflow_irai_accessori_IraiAccessorioDetailViewModel = "srl.m3s.faro.app.ui.workflow.irai.accessori.IraiAccessorioDetailViewModel";

      static String srl_m3s_faro_app_ui_workflow_censimento_programmato_CensimentoProgrammatoWorkflowViewModel = "srl.m3s.faro.app.ui.workflow.censimento_programmato.CensimentoProgrammatoWorkflowViewModel";

      static String srl_m3s_faro_app_ui_workflow_controllo_libero_ControlloLiberoWorkflowViewModel = "srl.m3s.faro.app.ui.workflow.controllo_libero.ControlloLiberoWorkflowViewModel";

      static String srl_m3s_faro_app_ui_login_LoginViewModel = "srl.m3s.faro.app.ui.login.LoginViewModel";

      static String srl_m3s_faro_app_ui_splash_SplashViewModel = "srl.m3s.faro.app.ui.splash.SplashViewModel";

      static String srl_m3s_faro_app_ui_rapporto_RapportoViewModel = "srl.m3s.faro.app.ui.rapporto.RapportoViewModel";

      static String srl_m3s_faro_app_ui_workflow_censimento_libero_CensimentoLiberoPresidiCensitiViewModel = "srl.m3s.faro.app.ui.workflow.censimento_libero.CensimentoLiberoPresidiCensitiViewModel";

      CambioQRCodeWorkflowViewModel srl_m3s_faro_app_ui_workflow_cambio_qrcode_CambioQRCodeWorkflowViewModel2;

      CensimentoLiberoPresidiCensitiViewModel srl_m3s_faro_app_ui_workflow_censimento_libero_CensimentoLiberoPresidiCensitiViewModel2;

      CensimentoLiberoWorkflowViewModel srl_m3s_faro_app_ui_workflow_censimento_libero_CensimentoLiberoWorkflowViewModel2;

      CensimentoPresidiDaCensireViewModel srl_m3s_faro_app_ui_workflow_censimento_programmato_CensimentoPresidiDaCensireViewModel2;

      CensimentoProgrammatoWorkflowViewModel srl_m3s_faro_app_ui_workflow_censimento_programmato_CensimentoProgrammatoWorkflowViewModel2;

      ControlloLiberoWorkflowViewModel srl_m3s_faro_app_ui_workflow_controllo_libero_ControlloLiberoWorkflowViewModel2;

      ControlloPresidiSedeViewModel srl_m3s_faro_app_ui_workflow_controllo_shared_ControlloPresidiSedeViewModel2;

      ControlloPresidioSingoloWorkflowViewModel srl_m3s_faro_app_ui_workflow_controllo_shared_ControlloPresidioSingoloWorkflowViewModel2;

      IraiAccessoriViewModel srl_m3s_faro_app_ui_workflow_irai_accessori_IraiAccessoriViewModel2;

      IraiAccessorioDetailViewModel srl_m3s_faro_app_ui_workflow_irai_accessori_IraiAccessorioDetailViewModel2;

      IraiCentraleViewModel srl_m3s_faro_app_ui_workflow_irai_centrale_IraiCentraleViewModel2;

      IraiLineaDetailViewModel srl_m3s_faro_app_ui_workflow_irai_linee_IraiLineaDetailViewModel2;

      IraiLineeViewModel srl_m3s_faro_app_ui_workflow_irai_linee_IraiLineeViewModel2;

      IraiMainViewModel srl_m3s_faro_app_ui_workflow_irai_main_IraiMainViewModel2;

      IraiRivelatoreDetailViewModel srl_m3s_faro_app_ui_workflow_irai_rivelatori_IraiRivelatoreDetailViewModel2;

      IraiRivelatoriViewModel srl_m3s_faro_app_ui_workflow_irai_rivelatori_IraiRivelatoriViewModel2;

      IraiZonaDetailViewModel srl_m3s_faro_app_ui_workflow_irai_zone_IraiZonaDetailViewModel2;

      IraiZoneViewModel srl_m3s_faro_app_ui_workflow_irai_zone_IraiZoneViewModel2;

      IspezioneWorkflowViewModel srl_m3s_faro_app_ui_workflow_ispezione_IspezioneWorkflowViewModel2;

      LoginViewModel srl_m3s_faro_app_ui_login_LoginViewModel2;

      MagazzinoAggiornaDispositivoViewModel srl_m3s_faro_app_ui_workflow_magazzino_MagazzinoAggiornaDispositivoViewModel2;

      MagazzinoElencoViewModel srl_m3s_faro_app_ui_workflow_magazzino_MagazzinoElencoViewModel2;

      MagazzinoEliminaDispositivoViewModel srl_m3s_faro_app_ui_workflow_magazzino_MagazzinoEliminaDispositivoViewModel2;

      MagazzinoInserisciDispositivoViewModel srl_m3s_faro_app_ui_workflow_magazzino_MagazzinoInserisciDispositivoViewModel2;

      MainViewModel srl_m3s_faro_app_ui_main_MainViewModel2;

      RapportoViewModel srl_m3s_faro_app_ui_rapporto_RapportoViewModel2;

      ReadQRCodeViewModel srl_m3s_faro_app_ui_shared_ReadQRCodeViewModel2;

      RilevazioneMisuraViewModel srl_m3s_faro_app_ui_rilevazione_umidita_RilevazioneMisuraViewModel2;

      RilevazioneStartViewModel srl_m3s_faro_app_ui_rilevazione_umidita_RilevazioneStartViewModel2;

      SessionViewModel srl_m3s_faro_app_ui_shared_SessionViewModel2;

      SostituzioneWorkflowViewModel srl_m3s_faro_app_ui_workflow_sostituzione_SostituzioneWorkflowViewModel2;

      SplashViewModel srl_m3s_faro_app_ui_splash_SplashViewModel2;
    }
  }

  /**
   * Collects the Fragment for a fragment component, keeping the three enclosing components so the
   * fragment reaches singletons and the activity's view-model factory.
   */
  private static final class FragmentCBuilder implements AntincendioApp_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      // Null is rejected immediately; a builder whose setter was never called is caught in
      // build().
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    /**
     * Throws an IllegalStateException naming Fragment if it was not set; otherwise returns the
     * fragment component.
     */
    @Override
    public AntincendioApp_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Fragment-level component with no bindings of its own. It injects the one fragment that has a
   * field, forwards view-model factory requests to its activity, and builds view-with-fragment
   * components.
   */
  private static final class FragmentCImpl extends AntincendioApp_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Delegates to the activity, so fragments use the same key set as their host. Each call still
     * yields a fresh ViewModelCBuilder through the activity method.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Builder for views attached to this fragment; it carries all four enclosing components.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    /**
     * ChooseCustomerFragment is the only fragment here whose inject method sets a field.
     */
    @Override
    public void injectChooseCustomerFragment(ChooseCustomerFragment chooseCustomerFragment) {
      injectChooseCustomerFragment2(chooseCustomerFragment);
    }

    /**
     * This fragment declares no injected members, so the method body is empty. The same holds for
     * the other empty fragment inject methods below.
     */
    @Override
    public void injectCambioQRCodeWorkflowFragment(
        CambioQRCodeWorkflowFragment cambioQRCodeWorkflowFragment) {
    }

    @Override
    public void injectCensimentoLiberoPresidiCensitiFragment(
        CensimentoLiberoPresidiCensitiFragment censimentoLiberoPresidiCensitiFragment) {
    }

    @Override
    public void injectCensimentoLiberoWorkflowFragment(
        CensimentoLiberoWorkflowFragment censimentoLiberoWorkflowFragment) {
    }

    @Override
    public void injectCensimentoProgrammatoPresidiDaCensireFragment(
        CensimentoProgrammatoPresidiDaCensireFragment censimentoProgrammatoPresidiDaCensireFragment) {
    }

    @Override
    public void injectCensimentoProgrammatoWorkflowFragment(
        CensimentoProgrammatoWorkflowFragment censimentoProgrammatoWorkflowFragment) {
    }

    @Override
    public void injectChecklistAttivitaFragment(
        ChecklistAttivitaFragment checklistAttivitaFragment) {
    }

    @Override
    public void injectControlloLiberoPresidioDataOfflineFragment(
        ControlloLiberoPresidioDataOfflineFragment controlloLiberoPresidioDataOfflineFragment) {
    }

    @Override
    public void injectControlloLiberoWorkflowFragment(
        ControlloLiberoWorkflowFragment controlloLiberoWorkflowFragment) {
    }

    @Override
    public void injectControlloPresidiSedeFragment(
        ControlloPresidiSedeFragment controlloPresidiSedeFragment) {
    }

    @Override
    public void injectControlloPresidioSingoloWorkflowFragment(
        ControlloPresidioSingoloWorkflowFragment controlloPresidioSingoloWorkflowFragment) {
    }

    @Override
    public void injectControlloProgrammatoWorkflowFragment(
        ControlloProgrammatoWorkflowFragment controlloProgrammatoWorkflowFragment) {
    }

    @Override
    public void injectDatiPresidioFragment(DatiPresidioFragment datiPresidioFragment) {
    }

    @Override
    public void injectIraiAccessoriFragment(IraiAccessoriFragment iraiAccessoriFragment) {
    }

    @Override
    public void injectIraiAccessorioDetailFragment(
        IraiAccessorioDetailFragment iraiAccessorioDetailFragment) {
    }

    @Override
    public void injectIraiCentraleFragment(IraiCentraleFragment iraiCentraleFragment) {
    }

    @Override
    public void injectIraiLineaDetailFragment(IraiLineaDetailFragment iraiLineaDetailFragment) {
    }

    @Override
    public void injectIraiLineeFragment(IraiLineeFragment iraiLineeFragment) {
    }

    @Override
    public void injectIraiMainFragment(IraiMainFragment iraiMainFragment) {
    }

    @Override
    public void injectIraiRivelatoreDetailFragment(
        IraiRivelatoreDetailFragment iraiRivelatoreDetailFragment) {
    }

    @Override
    public void injectIraiRivelatoriFragment(IraiRivelatoriFragment iraiRivelatoriFragment) {
    }

    @Override
    public void injectIraiZonaDetailFragment(IraiZonaDetailFragment iraiZonaDetailFragment) {
    }

    @Override
    public void injectIraiZoneFragment(IraiZoneFragment iraiZoneFragment) {
    }

    @Override
    public void injectIspezioneWorkflowFragment(IspezioneWorkflowFragment ispezioneWorkflowFragment) {
    }

    @Override
    public void injectMagazzinoElencoFragment(MagazzinoElencoFragment magazzinoElencoFragment) {
    }

    @Override
    public void injectMagazzinoWorkflowFragment(MagazzinoWorkflowFragment magazzinoWorkflowFragment) {
    }

    @Override
    public void injectReadQRCodeFragment(ReadQRCodeFragment readQRCodeFragment) {
    }

    @Override
    public void injectSostituzioneWorkflowFragment(
        SostituzioneWorkflowFragment sostituzioneWorkflowFragment) {
    }

    /**
     * Sets the cached UiDataLayerHelper, so on first use it also builds the presidio and customer
     * repositories together with PreferenceService, SharedPreferences and AppDatabase.
     */
    private ChooseCustomerFragment injectChooseCustomerFragment2(
        ChooseCustomerFragment instance) {
      ChooseCustomerFragment_MembersInjector.injectUiDataLayerHelper(instance, singletonCImpl.uiDataLayerHelperProvider.get());
      return instance;
    }
  }

  /**
   * Collects the View for a view tied to a fragment, linking it to all four enclosing components.
   */
  private static final class ViewWithFragmentCBuilder implements AntincendioApp_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    /**
     * Throws an IllegalStateException naming View if it was not set; otherwise returns the
     * component.
     */
    @Override
    public AntincendioApp_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Holds only references to its enclosing components and defines no bindings, so nothing here is
   * created or cached.
   */
  private static final class ViewWithFragmentCImpl extends AntincendioApp_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Collects the View for a view tied directly to an activity, linking it to the singleton,
   * retained and activity components.
   */
  private static final class ViewCBuilder implements AntincendioApp_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    /**
     * Throws an IllegalStateException naming View if the setter was skipped; otherwise returns the
     * component.
     */
    @Override
    public AntincendioApp_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Holds only references to its enclosing components and adds no bindings of its own.
   */
  private static final class ViewCImpl extends AntincendioApp_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Collects the Service for a service component, which hangs directly off the singleton component
   * with no activity in between.
   */
  private static final class ServiceCBuilder implements AntincendioApp_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    /**
     * Throws an IllegalStateException naming Service if it was not set; otherwise returns the
     * service component.
     */
    @Override
    public AntincendioApp_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Holds only the singleton reference and adds no bindings. A service sees only what the
   * singleton component caches.
   */
  private static final class ServiceCImpl extends AntincendioApp_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }
  }
}
