/*
 * Registers MagazzinoEliminaDispositivoViewModel with Hilt's view model lookup. BindsModule, in
 * the view model component, maps the class key to the injected instance. KeyModule, in the
 * activity-retained component, enters the same key into the key set of injectable view models. The
 * two modules must agree on the class key.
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

public final class MagazzinoEliminaDispositivoViewModel_HiltModules {
  private MagazzinoEliminaDispositivoViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MagazzinoEliminaDispositivoViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MagazzinoEliminaDispositivoViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the presence of this keyed entry matters, so the value is fixed at true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(MagazzinoEliminaDispositivoViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
