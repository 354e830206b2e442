/*
 * Registers ControlloLiberoWorkflowViewModel in Hilt's view model map through two nested modules.
 * KeyModule is installed in the activity-retained component and adds the class as a key with a
 * true marker, so the view model is known to exist. BindsModule is installed in the view model
 * component and maps the same class key to the real instance, so both use the identical
 * LazyClassKey.
 */
package srl.m3s.faro.app.ui.workflow.controllo_libero;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ControlloLiberoWorkflowViewModel_HiltModules {
  private ControlloLiberoWorkflowViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ControlloLiberoWorkflowViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value itself carries no meaning; the map entry under the class key is what matters.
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
    @LazyClassKey(ControlloLiberoWorkflowViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ControlloLiberoWorkflowViewModel vm);
  }
}
