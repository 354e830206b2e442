/*
 * Registers SostituzioneWorkflowViewModel with Hilt's view model map in two parts. KeyModule,
 * installed in the activity-retained component, adds the class to the key set of Hilt view models.
 * BindsModule, installed in the view model component, maps the same class key to the instance
 * bound as a ViewModel. Both parts use the same class key, which lets the two entries match.
 */
package srl.m3s.faro.app.ui.workflow.sostituzione;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SostituzioneWorkflowViewModel_HiltModules {
  private SostituzioneWorkflowViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SostituzioneWorkflowViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The class key is what registers the view model in the key set; the value is always true.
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
    @LazyClassKey(SostituzioneWorkflowViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SostituzioneWorkflowViewModel viewModel);
  }
}
