/*
 * Registers IraiAccessorioDetailViewModel with Hilt in two parts keyed by the same class.
 * BindsModule, in ViewModelComponent, maps that key to the injected view model typed as ViewModel.
 * KeyModule, in ActivityRetainedComponent, maps the key to true in the key set, so the key is
 * listed without building a view model. Changing the key in only one module would break the match.
 */
package srl.m3s.faro.app.ui.workflow.irai.accessori;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class IraiAccessorioDetailViewModel_HiltModules {
  private IraiAccessorioDetailViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(IraiAccessorioDetailViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(IraiAccessorioDetailViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(IraiAccessorioDetailViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
