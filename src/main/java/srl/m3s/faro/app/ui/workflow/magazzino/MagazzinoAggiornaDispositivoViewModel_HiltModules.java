/*
 * Registers MagazzinoAggiornaDispositivoViewModel with Hilt's view model lookup. BindsModule, in
 * the view model component, maps the class key to the injected instance. KeyModule, in the
 * activity-retained component, puts that same key into the key set, which marks the class as
 * injectable. Both modules must use the same class key for the lookup to find the view model.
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

public final class MagazzinoAggiornaDispositivoViewModel_HiltModules {
  private MagazzinoAggiornaDispositivoViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MagazzinoAggiornaDispositivoViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MagazzinoAggiornaDispositivoViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The boolean itself carries no data; what matters is the entry keyed by the view model class,
     * so the value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(MagazzinoAggiornaDispositivoViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
