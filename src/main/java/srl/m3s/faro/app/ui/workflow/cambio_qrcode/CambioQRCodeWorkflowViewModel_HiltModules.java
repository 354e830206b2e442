/*
 * Registers CambioQRCodeWorkflowViewModel with Hilt's view-model lookup through two modules keyed
 * by the same class. BindsModule, in the view-model component, maps the key to the view model
 * instance. KeyModule, in the activity-retained component, contributes the key to a key set that
 * lists which view models can be injected.
 */
package srl.m3s.faro.app.ui.workflow.cambio_qrcode;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CambioQRCodeWorkflowViewModel_HiltModules {
  private CambioQRCodeWorkflowViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CambioQRCodeWorkflowViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CambioQRCodeWorkflowViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CambioQRCodeWorkflowViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The constant is only a placeholder value, and the key alone carries the registration.
      return true;
    }
  }
}
