/*
 * Registers ControlloPresidiSedeViewModel with Hilt's view model map. KeyModule, in the
 * activity-retained component, contributes the class key with a true marker so the view model is
 * known to exist. BindsModule, in the view model component, binds that same key to the injected
 * instance. The two LazyClassKey values must match for the lookup to succeed.
 */
package srl.m3s.faro.app.ui.workflow.controllo_shared;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ControlloPresidiSedeViewModel_HiltModules {
  private ControlloPresidiSedeViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ControlloPresidiSedeViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the presence of this entry under the class key is used; the boolean value is a
      // placeholder.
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
    @LazyClassKey(ControlloPresidiSedeViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ControlloPresidiSedeViewModel vm);
  }
}
