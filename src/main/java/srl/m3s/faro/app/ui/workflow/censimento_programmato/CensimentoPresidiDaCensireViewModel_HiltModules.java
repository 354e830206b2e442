/*
 * Registers CensimentoPresidiDaCensireViewModel with Hilt's view model lookup through two Dagger
 * modules keyed by the same lazy class key. KeyModule, installed in the activity-retained
 * component, adds the class to the key set. BindsModule, installed in the view model component,
 * maps that key to the view model.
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

public final class CensimentoPresidiDaCensireViewModel_HiltModules {
  /**
   * The private constructor keeps this holder of the two nested modules from being instantiated.
   */
  private CensimentoPresidiDaCensireViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CensimentoPresidiDaCensireViewModel.class)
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

    @Binds
    @IntoMap
    @LazyClassKey(CensimentoPresidiDaCensireViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CensimentoPresidiDaCensireViewModel vm);
  }
}
