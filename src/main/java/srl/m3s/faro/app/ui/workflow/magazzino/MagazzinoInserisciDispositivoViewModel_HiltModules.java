/*
 * Registers MagazzinoInserisciDispositivoViewModel with Hilt's view model lookup. BindsModule, in
 * the view model component, provides the instance under the class key. KeyModule, in the
 * activity-retained component, adds the same class key to the key set that marks view models as
 * injectable. Both halves are needed for lookup by class to succeed.
 */
package srl.m3s.faro.app.ui.workflow.magazzino;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MagazzinoInserisciDispositivoViewModel_HiltModules {
  private MagazzinoInserisciDispositivoViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MagazzinoInserisciDispositivoViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MagazzinoInserisciDispositivoViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is a constant true, because the key alone signals that this view model is
     * available for injection.
     */
    @Provides
    @IntoMap
    @LazyClassKey(MagazzinoInserisciDispositivoViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
