/*
 * Makes IraiRivelatoreDetailViewModel reachable through Hilt's view-model lookup. BindsModule, in
 * the view-model component, adds the instance to a ViewModel map keyed by its class. KeyModule, in
 * the activity-retained component, adds that same key to a key set that marks the class as a Hilt
 * view model.
 */
package srl.m3s.faro.app.ui.workflow.irai.rivelatori;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class IraiRivelatoreDetailViewModel_HiltModules {
  // Private constructor keeps this class a pure container for the two modules.
  private IraiRivelatoreDetailViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(IraiRivelatoreDetailViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(IraiRivelatoreDetailViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(IraiRivelatoreDetailViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The key set is built from this entry's class key.
      return true;
    }
  }
}
