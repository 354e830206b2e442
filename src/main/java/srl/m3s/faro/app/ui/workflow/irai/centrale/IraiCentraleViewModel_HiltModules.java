package srl.m3s.faro.app.ui.workflow.irai.centrale;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class IraiCentraleViewModel_HiltModules {
  private IraiCentraleViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds the centrale view model to the ViewModel map under its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(IraiCentraleViewModel.class)
    public abstract ViewModel binds(IraiCentraleViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The entry is only a presence marker for the key. It is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(IraiCentraleViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
