/*
 * Supplies SharedOrderItems by calling ApplicationModule.provideSharedOrderItems, which takes no
 * dependencies. A null result raises a NullPointerException. The static proxy calls the module
 * method without that check.
 */
package de.mibetix.reservation.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.mibetix.reservation.order.SharedOrderItems;

public final class ApplicationModule_ProvideSharedOrderItemsFactory
    implements Factory<SharedOrderItems> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideSharedOrderItemsFactory(ApplicationModule module) {
    this.module = module;
  }

  /**
   * Every get() calls the module again, so sharing one SharedOrderItems between callers depends on
   * the module method or a scoped wrapper, not on this class.
   */
  @Override public SharedOrderItems get() {
    return Preconditions.checkNotNull(module.provideSharedOrderItems(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedOrderItems> create(ApplicationModule module) {
    return new ApplicationModule_ProvideSharedOrderItemsFactory(module);
  }

  /** Proxies {@link ApplicationModule#provideSharedOrderItems()}. */
  public static SharedOrderItems proxyProvideSharedOrderItems(ApplicationModule instance) {
    return instance.provideSharedOrderItems();
  }
}
