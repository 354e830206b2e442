package srl.m3s.faro.app.ui.shared;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SessionViewModel_HiltModules {
  private SessionViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The map key registers SessionViewModel. The constant true only supplies a value for the map.
     */
    @Provides
    @IntoMap
    @LazyClassKey(
        SessionViewModel.class
    )
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds SessionViewModel into the ViewModel map under its class key, so a lookup by class
     * returns it.
     */
    @Binds
    @IntoMap
    @LazyClassKey(
        SessionViewModel.class
    )
    public abstract ViewModel binds(SessionViewModel vm);
  }
}
