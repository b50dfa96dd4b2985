/*
 * Carries a single flag set at construction and read back through isAppointmentsAvailable; it
 * never changes afterward.
 */
package de.mibetix.reservation.events;

public class AppointmentsLoaded {

    private boolean appointmentsAvailable;

    public AppointmentsLoaded(boolean appointmentsAvailable) {
        this.appointmentsAvailable = appointmentsAvailable;
    }

    public boolean isAppointmentsAvailable() {
        return appointmentsAvailable;
    }
}
