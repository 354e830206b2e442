package srl.m3s.faro.app.ui.workflow.irai.linee;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class IraiLineaDetailViewModel_HiltModules {
  private IraiLineaDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Registers the line detail view model in the ViewModel map by its class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(IraiLineaDetailViewModel.class)
    public abstract ViewModel binds(IraiLineaDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The boolean only records that the key exists. It is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(IraiLineaDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
