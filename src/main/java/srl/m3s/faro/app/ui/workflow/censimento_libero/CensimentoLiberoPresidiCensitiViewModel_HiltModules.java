/*
 * Registers CensimentoLiberoPresidiCensitiViewModel with Hilt's view-model lookup using two
 * modules that share one class key. BindsModule, installed in the view-model component, binds the
 * concrete view model into a map of ViewModel. KeyModule, installed in the activity-retained
 * component, adds that key to a key set. Hilt checks this key set when deciding whether a
 * requested view model is injectable.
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

public final class CensimentoLiberoPresidiCensitiViewModel_HiltModules {
  private CensimentoLiberoPresidiCensitiViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CensimentoLiberoPresidiCensitiViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CensimentoLiberoPresidiCensitiViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CensimentoLiberoPresidiCensitiViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key is used; the true value just fills the map entry.
      return true;
    }
  }
}
