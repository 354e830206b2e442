package srl.m3s.faro.app.ui.workflow.irai.accessori;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class IraiAccessorioDetailViewModel_HiltModules {
  private IraiAccessorioDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Registers the detail view model in the ViewModel map, keyed by its class, for creation by
     * class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(IraiAccessorioDetailViewModel.class)
    public abstract ViewModel binds(IraiAccessorioDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The map value carries no meaning beyond presence. It is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(IraiAccessorioDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
