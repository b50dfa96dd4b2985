/*
 * Dagger factory for MibetixServiceController. get() builds a new controller on every call from
 * whatever MibetixWebService the provider returns, and create() wraps a provider in a new factory.
 */
package de.mibetix.reservation.api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MibetixServiceController_Factory implements Factory<MibetixServiceController> {
    private final Provider<MibetixWebService> serviceProvider;

    public MibetixServiceController_Factory(Provider<MibetixWebService> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    @Override
    public MibetixServiceController get() {
        return new MibetixServiceController(serviceProvider.get());
    }

    public static Factory<MibetixServiceController> create(Provider<MibetixWebService> serviceProvider) {
        return new MibetixServiceController_Factory(serviceProvider);
    }
}
