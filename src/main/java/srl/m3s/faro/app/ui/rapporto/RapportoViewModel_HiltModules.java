/*
 * Registers RapportoViewModel with Hilt's view-model lookup through two modules. KeyModule,
 * installed in the activity-retained component, contributes the RapportoViewModel class key to the
 * key set. BindsModule, installed in the view-model component, maps that same class key to the
 * RapportoViewModel binding, so the key and its binding must name the same class.
 */
package srl.m3s.faro.app.ui.rapporto;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RapportoViewModel_HiltModules {
  private RapportoViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RapportoViewModel.class)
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
    @LazyClassKey(RapportoViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(RapportoViewModel vm);
  }
}
