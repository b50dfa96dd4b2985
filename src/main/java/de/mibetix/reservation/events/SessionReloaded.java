/*
 * Carries one boolean fixed at construction and exposed through isChangedSalon, with no setter.
 */
package de.mibetix.reservation.events;

public class SessionReloaded {

    private boolean changedSalon;

    public SessionReloaded(boolean changedSalon) {
        this.changedSalon = changedSalon;
    }

    public boolean isChangedSalon() {
        return changedSalon;
    }
}
