/*
 * Declares the Dagger component tree that supplies dependencies across the Android app: a root
 * singleton component, an activity-retained child, and below it the activity, view model,
 * fragment, view and service components, each a nested abstract class that Dagger implements. Each
 * parent–child link is made by a small module that names a subcomponent and binds that
 * subcomponent's Dagger builder to the matching Hilt builder interface. Hilt's managers then fetch
 * that builder from the parent through the entry-point interfaces the parent implements. A child
 * sees every binding of its ancestors, so the app, database, network and repository modules
 * installed at the root reach every screen. Components can only be built top-down, root first,
 * because each builder is obtained from an already-built parent.
 */
package srl.m3s.faro.app;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

import srl.m3s.faro.app.di.AppModule;
import srl.m3s.faro.app.di.DatabaseModule;
import srl.m3s.faro.app.di.NetworkModule;
import srl.m3s.faro.app.di.RepositoryModule;
import srl.m3s.faro.app.ui.login.LoginActivity_GeneratedInjector;
import srl.m3s.faro.app.ui.login.LoginViewModel_HiltModules;
import srl.m3s.faro.app.ui.main.MainActivity_GeneratedInjector;
import srl.m3s.faro.app.ui.main.MainViewModel_HiltModules;
import srl.m3s.faro.app.ui.rapporto.RapportoActivity_GeneratedInjector;
import srl.m3s.faro.app.ui.rapporto.RapportoViewModel_HiltModules;
import srl.m3s.faro.app.ui.rilevazione_umidita.RilevazioneMisuraActivity_GeneratedInjector;
import srl.m3s.faro.app.ui.rilevazione_umidita.RilevazioneMisuraViewModel_HiltModules;
import srl.m3s.faro.app.ui.rilevazione_umidita.RilevazioneStartActivity_GeneratedInjector;
import srl.m3s.faro.app.ui.rilevazione_umidita.RilevazioneStartViewModel_HiltModules;
import srl.m3s.faro.app.ui.shared.ChooseCustomerFragment_GeneratedInjector;
import srl.m3s.faro.app.ui.shared.DatiPresidioFragment_GeneratedInjector;
import srl.m3s.faro.app.ui.shared.ReadQRCodeFragment_GeneratedInjector;
import srl.m3s.faro.app.ui.shared.ReadQRCodeViewModel_HiltModules;
import srl.m3s.faro.app.ui.shared.SessionViewModel_HiltModules;
import srl.m3s.faro.app.ui.shared.checklist.ChecklistAttivitaFragment_GeneratedInjector;
import srl.m3s.faro.app.ui.splash.SplashActivity_GeneratedInjector;
import srl.m3s.faro.app.ui.splash.SplashViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.WorkflowActivity_GeneratedInjector;
import srl.m3s.faro.app.ui.workflow.cambio_qrcode.CambioQRCodeWorkflowFragment_GeneratedInjector;
import srl.m3s.faro.app.ui.workflow.cambio_qrcode.CambioQRCodeWorkflowViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.censimento_libero.CensimentoLiberoPresidiCensitiFragment_GeneratedInjector;
import srl.m3s.faro.app.ui.workflow.censimento_libero.CensimentoLiberoPresidiCensitiViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.censimento_libero.CensimentoLiberoWorkflowFragment_GeneratedInjector;
import srl.m3s.faro.app.ui.workflow.censimento_libero.CensimentoLiberoWorkflowViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.censimento_programmato.CensimentoPresidiDaCensireViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.censimento_programmato.CensimentoProgrammatoPresidiDaCensireFragment_GeneratedInjector;
import srl.m3s.faro.app.ui.workflow.censimento_programmato.CensimentoProgrammatoWorkflowFragment_GeneratedInjector;
import srl.m3s.faro.app.ui.workflow.censimento_programmato.CensimentoProgrammatoWorkflowViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.controllo_libero.ControlloLiberoPresidioDataOfflineFragment_GeneratedInjector;
import srl.m3s.faro.app.ui.workflow.controllo_libero.ControlloLiberoWorkflowFragment_GeneratedInjector;
import srl.m3s.faro.app.ui.workflow.controllo_libero.ControlloLiberoWorkflowViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.controllo_programmato.ControlloProgrammatoWorkflowFragment_GeneratedInjector;
import srl.m3s.faro.app.ui.workflow.controllo_shared.ControlloPresidiSedeFragment_GeneratedInjector;
import srl.m3s.faro.app.ui.workflow.controllo_shared.ControlloPresidiSedeViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.controllo_shared.ControlloPresidioSingoloWorkflowFragment_GeneratedInjector;
import srl.m3s.faro.app.ui.workflow.controllo_shared.ControlloPresidioSingoloWorkflowViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.irai.accessori.IraiAccessoriFragment_GeneratedInjector;
import srl.m3s.faro.app.ui.workflow.irai.accessori.IraiAccessoriViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.irai.accessori.IraiAccessorioDetailFragment_GeneratedInjector;
import srl.m3s.faro.app.ui.workflow.irai.accessori.IraiAccessorioDetailViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.irai.centrale.IraiCentraleFragment_GeneratedInjector;
import srl.m3s.faro.app.ui.workflow.irai.centrale.IraiCentraleViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.irai.linee.IraiLineaDetailFragment_GeneratedInjector;
import srl.m3s.faro.app.ui.workflow.irai.linee.IraiLineaDetailViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.irai.linee.IraiLineeFragment_GeneratedInjector;
import srl.m3s.faro.app.ui.workflow.irai.linee.IraiLineeViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.irai.main.IraiMainFragment_GeneratedInjector;
import srl.m3s.faro.app.ui.workflow.irai.main.IraiMainViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.irai.rivelatori.IraiRivelatoreDetailFragment_GeneratedInjector;
import srl.m3s.faro.app.ui.workflow.irai.rivelatori.IraiRivelatoreDetailViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.irai.rivelatori.IraiRivelatoriFragment_GeneratedInjector;
import srl.m3s.faro.app.ui.workflow.irai.rivelatori.IraiRivelatoriViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.irai.zone.IraiZonaDetailFragment_GeneratedInjector;
import srl.m3s.faro.app.ui.workflow.irai.zone.IraiZonaDetailViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.irai.zone.IraiZoneFragment_GeneratedInjector;
import srl.m3s.faro.app.ui.workflow.irai.zone.IraiZoneViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.ispezione.IspezioneWorkflowFragment_GeneratedInjector;
import srl.m3s.faro.app.ui.workflow.ispezione.IspezioneWorkflowViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.magazzino.MagazzinoAggiornaDispositivoViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.magazzino.MagazzinoElencoFragment_GeneratedInjector;
import srl.m3s.faro.app.ui.workflow.magazzino.MagazzinoElencoViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.magazzino.MagazzinoEliminaDispositivoViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.magazzino.MagazzinoInserisciDispositivoViewModel_HiltModules;
import srl.m3s.faro.app.ui.workflow.magazzino.MagazzinoWorkflowFragment_GeneratedInjector;
import srl.m3s.faro.app.ui.workflow.sostituzione.SostituzioneWorkflowFragment_GeneratedInjector;
import srl.m3s.faro.app.ui.workflow.sostituzione.SostituzioneWorkflowViewModel_HiltModules;

/**
 * Only a namespace for the component and module types below. A new screen needs its injector
 * interface or view model modules added to the matching list here, or the component gets no inject
 * method or binding for it.
 */
public final class AntincendioApp_HiltComponents {
  /**
   * The private constructor means this holder is never instantiated; only its nested types are
   * used.
   */
  private AntincendioApp_HiltComponents() {
  }

  /**
   * Listing ServiceC under subcomponents makes it a child of whichever component installs this
   * module. SingletonC installs it, so service components sit directly under the root and see all
   * singleton bindings.
   */
  @Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * ActivityRetainedC installs this module, so ViewModelC is a child of the activity-retained
   * component rather than of an activity. View models therefore draw on retained and singleton
   * bindings, not activity bindings.
   */
  @Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Exposes ViewModelC's builder under Hilt's ViewModelComponentBuilder type, so code that knows
     * only that interface can still create a ViewModelC.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * ActivityC installs this module, so a plain view's component is a direct child of its
   * activity's component and skips any fragment.
   */
  @Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Makes ViewC's builder available under Hilt's ViewComponentBuilder type, which is the type
     * ActivityC hands out through its view builder entry point.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * FragmentC installs this module, so views created inside a fragment get a grandchild of
   * ActivityC that also sees fragment bindings, unlike ViewC.
   */
  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Binds ViewWithFragmentC's builder to Hilt's ViewWithFragmentComponentBuilder, the type
     * FragmentC exposes through its entry point for views.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * ActivityC installs this module, so each fragment component hangs under the component of its
   * host activity and sees that activity's bindings.
   */
  @Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Lets a request for Hilt's FragmentComponentBuilder be met with FragmentC's builder;
     * ActivityC's fragment builder entry point relies on this type.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * ActivityRetainedC installs this module, so each activity component is created under a retained
   * component and shares that component's bindings.
   */
  @Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Binds ActivityC's builder to Hilt's ActivityComponentBuilder, which ActivityRetainedC
     * returns through its activity builder entry point.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * SingletonC installs this module, the link from the root to the activity-retained level.
   */
  @Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Binds ActivityRetainedC's builder to Hilt's ActivityRetainedComponentBuilder, obtained from
     * the root through the retained-builder entry point SingletonC implements.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Middle of the tree. Installing the ActivityC and ViewModelC builder modules makes it the
   * parent of both, so activities and their view models share one retained component. It also
   * installs the KeyModule of every view model. Each of these has its BindsModule listed in
   * ViewModelC, so adding a view model means updating both lists. It implements Hilt's
   * ActivityRetainedComponent, which outlives an activity's configuration changes, and it hands
   * out ActivityC builders through ActivityComponentBuilderEntryPoint.
   */
  @Subcomponent(
      modules = {
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          CambioQRCodeWorkflowViewModel_HiltModules.KeyModule.class,
          CensimentoLiberoPresidiCensitiViewModel_HiltModules.KeyModule.class,
          CensimentoLiberoWorkflowViewModel_HiltModules.KeyModule.class,
          CensimentoPresidiDaCensireViewModel_HiltModules.KeyModule.class,
          CensimentoProgrammatoWorkflowViewModel_HiltModules.KeyModule.class,
          ControlloLiberoWorkflowViewModel_HiltModules.KeyModule.class,
          ControlloPresidiSedeViewModel_HiltModules.KeyModule.class,
          ControlloPresidioSingoloWorkflowViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          IraiAccessoriViewModel_HiltModules.KeyModule.class,
          IraiAccessorioDetailViewModel_HiltModules.KeyModule.class,
          IraiCentraleViewModel_HiltModules.KeyModule.class,
          IraiLineaDetailViewModel_HiltModules.KeyModule.class,
          IraiLineeViewModel_HiltModules.KeyModule.class,
          IraiMainViewModel_HiltModules.KeyModule.class,
          IraiRivelatoreDetailViewModel_HiltModules.KeyModule.class,
          IraiRivelatoriViewModel_HiltModules.KeyModule.class,
          IraiZonaDetailViewModel_HiltModules.KeyModule.class,
          IraiZoneViewModel_HiltModules.KeyModule.class,
          IspezioneWorkflowViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          MagazzinoAggiornaDispositivoViewModel_HiltModules.KeyModule.class,
          MagazzinoElencoViewModel_HiltModules.KeyModule.class,
          MagazzinoEliminaDispositivoViewModel_HiltModules.KeyModule.class,
          MagazzinoInserisciDispositivoViewModel_HiltModules.KeyModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          RapportoViewModel_HiltModules.KeyModule.class,
          ReadQRCodeViewModel_HiltModules.KeyModule.class,
          RilevazioneMisuraViewModel_HiltModules.KeyModule.class,
          RilevazioneStartViewModel_HiltModules.KeyModule.class,
          SessionViewModel_HiltModules.KeyModule.class,
          SostituzioneWorkflowViewModel_HiltModules.KeyModule.class,
          SplashViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // The body is empty because the setters and build() come from
    // ActivityRetainedComponentBuilder. @Subcomponent.Builder is what makes Dagger implement it.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * No modules of its own: a view injected here sees only bindings from ActivityC,
   * ActivityRetainedC and SingletonC, plus what its builder supplies.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Like the other builders, its methods are inherited from the Hilt builder interface it
     * extends.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Child of FragmentC with no modules, so it differs from ViewC only by also seeing the enclosing
   * fragment's bindings.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Inherits its setters and build() from ViewWithFragmentComponentBuilder.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent,
      ChooseCustomerFragment_GeneratedInjector, DatiPresidioFragment_GeneratedInjector,
      ReadQRCodeFragment_GeneratedInjector, ChecklistAttivitaFragment_GeneratedInjector,
      CambioQRCodeWorkflowFragment_GeneratedInjector,
      CensimentoLiberoPresidiCensitiFragment_GeneratedInjector,
      CensimentoLiberoWorkflowFragment_GeneratedInjector,
      CensimentoProgrammatoPresidiDaCensireFragment_GeneratedInjector,
      CensimentoProgrammatoWorkflowFragment_GeneratedInjector,
      ControlloLiberoPresidioDataOfflineFragment_GeneratedInjector,
      ControlloLiberoWorkflowFragment_GeneratedInjector,
      ControlloProgrammatoWorkflowFragment_GeneratedInjector,
      ControlloPresidiSedeFragment_GeneratedInjector,
      ControlloPresidioSingoloWorkflowFragment_GeneratedInjector,
      IraiAccessoriFragment_GeneratedInjector, IraiAccessorioDetailFragment_GeneratedInjector,
      IraiCentraleFragment_GeneratedInjector, IraiLineaDetailFragment_GeneratedInjector,
      IraiLineeFragment_GeneratedInjector, IraiMainFragment_GeneratedInjector,
      IraiRivelatoreDetailFragment_GeneratedInjector, IraiRivelatoriFragment_GeneratedInjector,
      IraiZonaDetailFragment_GeneratedInjector, IraiZoneFragment_GeneratedInjector,
      IspezioneWorkflowFragment_GeneratedInjector, MagazzinoElencoFragment_GeneratedInjector,
      MagazzinoWorkflowFragment_GeneratedInjector, SostituzioneWorkflowFragment_GeneratedInjector {
    // Inherits its setters and build() from FragmentComponentBuilder.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Installs the builder modules for FragmentC and ViewC, making it the parent of both. It also
   * installs Hilt's activity module and the activity view model factory module. It implements the
   * injector of each of the seven activities listed, so each of them gets an inject method.
   * Fragment and view builders are handed out through the two builder entry points, so an
   * activity's component must be built before its fragments or views are injected.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  public abstract static class ActivityC implements ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent,
      LoginActivity_GeneratedInjector, MainActivity_GeneratedInjector,
      RapportoActivity_GeneratedInjector, RilevazioneMisuraActivity_GeneratedInjector,
      RilevazioneStartActivity_GeneratedInjector, SplashActivity_GeneratedInjector,
      WorkflowActivity_GeneratedInjector {
    // Inherits its setters and build() from ActivityComponentBuilder.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Installs the BindsModule of every view model whose KeyModule sits in ActivityRetainedC.
   * Through ViewModelFactoriesEntryPoint, Hilt's view model factory reads the bindings these
   * modules contribute. A ViewModelC is built from the retained component's builder, so view
   * models never see activity or fragment bindings.
   */
  @Subcomponent(
      modules = {
          CambioQRCodeWorkflowViewModel_HiltModules.BindsModule.class,
          CensimentoLiberoPresidiCensitiViewModel_HiltModules.BindsModule.class,
          CensimentoLiberoWorkflowViewModel_HiltModules.BindsModule.class,
          CensimentoPresidiDaCensireViewModel_HiltModules.BindsModule.class,
          CensimentoProgrammatoWorkflowViewModel_HiltModules.BindsModule.class,
          ControlloLiberoWorkflowViewModel_HiltModules.BindsModule.class,
          ControlloPresidiSedeViewModel_HiltModules.BindsModule.class,
          ControlloPresidioSingoloWorkflowViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          IraiAccessoriViewModel_HiltModules.BindsModule.class,
          IraiAccessorioDetailViewModel_HiltModules.BindsModule.class,
          IraiCentraleViewModel_HiltModules.BindsModule.class,
          IraiLineaDetailViewModel_HiltModules.BindsModule.class,
          IraiLineeViewModel_HiltModules.BindsModule.class,
          IraiMainViewModel_HiltModules.BindsModule.class,
          IraiRivelatoreDetailViewModel_HiltModules.BindsModule.class,
          IraiRivelatoriViewModel_HiltModules.BindsModule.class,
          IraiZonaDetailViewModel_HiltModules.BindsModule.class,
          IraiZoneViewModel_HiltModules.BindsModule.class,
          IspezioneWorkflowViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          MagazzinoAggiornaDispositivoViewModel_HiltModules.BindsModule.class,
          MagazzinoElencoViewModel_HiltModules.BindsModule.class,
          MagazzinoEliminaDispositivoViewModel_HiltModules.BindsModule.class,
          MagazzinoInserisciDispositivoViewModel_HiltModules.BindsModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          RapportoViewModel_HiltModules.BindsModule.class,
          ReadQRCodeViewModel_HiltModules.BindsModule.class,
          RilevazioneMisuraViewModel_HiltModules.BindsModule.class,
          RilevazioneStartViewModel_HiltModules.BindsModule.class,
          SessionViewModel_HiltModules.BindsModule.class,
          SostituzioneWorkflowViewModel_HiltModules.BindsModule.class,
          SplashViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // Inherits its setters and build() from ViewModelComponentBuilder.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  @Component(
      modules = {
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          AppModule.class,
          ApplicationContextModule.class,
          DatabaseModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          NetworkModule.class,
          RepositoryModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements
      AntincendioApp.AppEntryPoint,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent,
      AntincendioApp_GeneratedInjector {
  }

  /**
   * Child of SingletonC with no modules, so services see singleton bindings only. It implements no
   * injector interface, so it declares no inject method for any service.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    /**
     * Inherits its setters and build() from ServiceComponentBuilder.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }
}
