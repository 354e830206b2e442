/*
 * Supplies ServerErrorNotifier, which takes no dependencies, so the factory itself holds no state.
 */
package srl.m3s.faro.app.data.remote;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ServerErrorNotifier_Factory implements Factory<ServerErrorNotifier> {
  @Override
  public ServerErrorNotifier get() {
    return newInstance();
  }

  public static ServerErrorNotifier_Factory create() {
    // Returns one shared factory, which the holder class creates on first use. get still builds a
    // new notifier on every call.
    return InstanceHolder.INSTANCE;
  }

  public static ServerErrorNotifier newInstance() {
    return new ServerErrorNotifier();
  }

  private static final class InstanceHolder {
    private static final ServerErrorNotifier_Factory INSTANCE = new ServerErrorNotifier_Factory();
  }
}
