package srl.m3s.faro.app.ui.workflow.irai.rivelatori;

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
public final class IraiRivelatoriViewModel_HiltModules {
  private IraiRivelatoriViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(IraiRivelatoriViewModel.class)
    public abstract ViewModel binds(IraiRivelatoriViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(IraiRivelatoriViewModel.class)
    public static boolean provide() {
      // Only the key matters here, and the value is always true.
      return true;
    }
  }
}
