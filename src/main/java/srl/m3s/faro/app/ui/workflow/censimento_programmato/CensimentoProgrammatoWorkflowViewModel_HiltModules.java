/*
 * Registers CensimentoProgrammatoWorkflowViewModel with Hilt's view model lookup through two
 * Dagger modules that share one lazy class key. KeyModule, in the activity-retained component,
 * adds the class to the key set. BindsModule, in the view model component, maps the same key to
 * the concrete view model.
 */
package srl.m3s.faro.app.ui.workflow.censimento_programmato;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CensimentoProgrammatoWorkflowViewModel_HiltModules {
  private CensimentoProgrammatoWorkflowViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CensimentoProgrammatoWorkflowViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the concrete view model under its class key as a plain ViewModel, so a request for
     * that class resolves to this type.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CensimentoProgrammatoWorkflowViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CensimentoProgrammatoWorkflowViewModel vm);
  }
}
