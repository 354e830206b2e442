package srl.m3s.faro.app.ui.workflow.sostituzione;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SostituzioneWorkflowViewModel_HiltModules {
  private SostituzioneWorkflowViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the lazy class key matters here. The constant true just marks this view model as one
     * Hilt may create.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SostituzioneWorkflowViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the instance into the ViewModel map under the same key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SostituzioneWorkflowViewModel.class)
    public abstract ViewModel binds(SostituzioneWorkflowViewModel viewModel);
  }
}
