package srl.m3s.faro.app.ui.workflow.censimento_libero;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CensimentoLiberoPresidiCensitiViewModel_HiltModules {
  private CensimentoLiberoPresidiCensitiViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds CensimentoLiberoPresidiCensitiViewModel to the ViewModel map, keyed by its class. The
     * lazy key defers loading the class until lookup.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CensimentoLiberoPresidiCensitiViewModel.class)
    public abstract ViewModel binds(CensimentoLiberoPresidiCensitiViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Records the class key in the key map. Only the key's presence matters, and the value is
     * always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(CensimentoLiberoPresidiCensitiViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
