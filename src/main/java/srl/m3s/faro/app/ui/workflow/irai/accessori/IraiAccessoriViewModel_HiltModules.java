package srl.m3s.faro.app.ui.workflow.irai.accessori;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class IraiAccessoriViewModel_HiltModules {
  private IraiAccessoriViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the view model in the ViewModel map under its class key, so it can be created by class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(IraiAccessoriViewModel.class)
    public abstract ViewModel binds(IraiAccessoriViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The boolean entry only marks the key as present. Its value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(IraiAccessoriViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
