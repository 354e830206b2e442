package srl.m3s.faro.app.ui.workflow.censimento_libero;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CensimentoLiberoWorkflowViewModel_HiltModules {
  private CensimentoLiberoWorkflowViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds CensimentoLiberoWorkflowViewModel to the ViewModel map, keyed by its class. The lazy
     * class key defers loading the class until lookup.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CensimentoLiberoWorkflowViewModel.class)
    public abstract ViewModel binds(CensimentoLiberoWorkflowViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Records the class key in the key map. Only its presence is used, and the value is always
     * true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(CensimentoLiberoWorkflowViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
