package srl.m3s.faro.app.ui.workflow.magazzino;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MagazzinoElencoViewModel_HiltModules {
  private MagazzinoElencoViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds the view model to the class-keyed ViewModel map that the Hilt view model factory reads.
     */
    @Binds
    @IntoMap
    @LazyClassKey(MagazzinoElencoViewModel.class)
    public abstract ViewModel binds(MagazzinoElencoViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Marks the class as a key. Only whether the entry exists matters, and the value is always
     * true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(MagazzinoElencoViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
