/*
 * Registers ControlloPresidioSingoloWorkflowViewModel in Hilt's view model map using two modules.
 * KeyModule, in the activity-retained component, adds the class as a key with a true marker so the
 * view model is known to exist. BindsModule, in the view model component, maps the same key to the
 * injected instance. Both rely on identical LazyClassKey annotations.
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

public final class ControlloPresidioSingoloWorkflowViewModel_HiltModules {
  private ControlloPresidioSingoloWorkflowViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ControlloPresidioSingoloWorkflowViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The boolean is only a placeholder; the class key under which it is stored is what matters.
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
    @LazyClassKey(ControlloPresidioSingoloWorkflowViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ControlloPresidioSingoloWorkflowViewModel vm);
  }
}
