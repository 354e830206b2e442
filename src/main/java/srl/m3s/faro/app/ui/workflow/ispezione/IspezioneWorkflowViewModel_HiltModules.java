/*
 * Registers IspezioneWorkflowViewModel with Hilt's view model lookup in two parts. BindsModule,
 * installed in the view model component, maps the class key to the injected instance. KeyModule,
 * installed in the activity-retained component, adds the same class key to the key set, so the
 * class is listed as injectable before any instance is built.
 */
package srl.m3s.faro.app.ui.workflow.ispezione;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class IspezioneWorkflowViewModel_HiltModules {
  private IspezioneWorkflowViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map value is the view model built by its own factory; this binding adds no construction
     * logic of its own.
     */
    @Binds
    @IntoMap
    @LazyClassKey(IspezioneWorkflowViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(IspezioneWorkflowViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the key's presence matters here, so the value is a constant true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(IspezioneWorkflowViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
