package srl.m3s.faro.app.ui.workflow.irai.zone;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class IraiZonaDetailViewModel_HiltModules {
  private IraiZonaDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(IraiZonaDetailViewModel.class)
    public abstract ViewModel binds(IraiZonaDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(IraiZonaDetailViewModel.class)
    public static boolean provide() {
      // The key's presence is what counts. The value is always true.
      return true;
    }
  }
}
