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
public final class IraiRivelatoreDetailViewModel_HiltModules {
  private IraiRivelatoreDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(IraiRivelatoreDetailViewModel.class)
    public abstract ViewModel binds(IraiRivelatoreDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(IraiRivelatoreDetailViewModel.class)
    public static boolean provide() {
      // Only the key's presence is read. The value is always true.
      return true;
    }
  }
}
