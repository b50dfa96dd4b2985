/*
 * Sets the event bus field of the salon selection screen from a provider, either through
 * injectMembers with a null check or through the static injectBus without one.
 */
package de.mibetix.reservation;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectSalonActivity_MembersInjector
        implements MembersInjector<SelectSalonActivity> {
    private final Provider<Bus> busProvider;

    public SelectSalonActivity_MembersInjector(Provider<Bus> busProvider) {
        this.busProvider = busProvider;
    }

    public static MembersInjector<SelectSalonActivity> create(Provider<Bus> busProvider) {
        return new SelectSalonActivity_MembersInjector(busProvider);
    }

    @Override
    public void injectMembers(SelectSalonActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // get is called on every injection, so the bus instance depends on how the provider is
        // bound.
        instance.bus = busProvider.get();
    }

    public static void injectBus(SelectSalonActivity instance, Provider<Bus> busProvider) {
        instance.bus = busProvider.get();
    }
}
