/*
 * Registers MagazzinoElencoViewModel with Hilt's view model lookup. BindsModule, in the view model
 * component, supplies the instance under the class key. KeyModule, in the activity-retained
 * component, records that key in the key set that lists injectable view models. Removing either
 * half leaves the class unresolvable by key.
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

public final class MagazzinoElencoViewModel_HiltModules {
  private MagazzinoElencoViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MagazzinoElencoViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MagazzinoElencoViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * This is a constant true entry whose key, not value, marks the view model class as
     * injectable.
     */
    @Provides
    @IntoMap
    @LazyClassKey(MagazzinoElencoViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
