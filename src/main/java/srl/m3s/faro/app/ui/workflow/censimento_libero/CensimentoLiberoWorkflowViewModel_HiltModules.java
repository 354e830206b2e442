/*
 * Registers CensimentoLiberoWorkflowViewModel with Hilt's view-model lookup through two modules
 * keyed by the same class. BindsModule, in the view-model component, puts the view model into a
 * ViewModel map. KeyModule, in the activity-retained component, puts the same key into a key set
 * that marks it as available for injection.
 */
package srl.m3s.faro.app.ui.workflow.censimento_libero;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CensimentoLiberoWorkflowViewModel_HiltModules {
  private CensimentoLiberoWorkflowViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CensimentoLiberoWorkflowViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CensimentoLiberoWorkflowViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CensimentoLiberoWorkflowViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is never inspected; the key's presence is what counts.
      return true;
    }
  }
}
