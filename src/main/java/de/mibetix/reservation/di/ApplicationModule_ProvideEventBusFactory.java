/*
 * Each get calls provideEventBus, and that builds a new main-thread-delivering Bus. Two gets on
 * this factory therefore give two separate buses that don't share subscribers. A null result
 * throws a NullPointerException. The proxy skips that check.
 */
package de.mibetix.reservation.di;

import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideEventBusFactory implements Factory<Bus> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideEventBusFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override public Bus get() {
    return Preconditions.checkNotNull(module.provideEventBus(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Bus> create(ApplicationModule module) {
    return new ApplicationModule_ProvideEventBusFactory(module);
  }

  /** Proxies {@link ApplicationModule#provideEventBus()}. */
  public static Bus proxyProvideEventBus(ApplicationModule instance) {
    return instance.provideEventBus();
  }
}
