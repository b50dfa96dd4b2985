/*
 * Carries one Appointment fixed at construction; with no setter, receivers see exactly the value
 * the sender passed.
 */
package de.mibetix.reservation.events;

import de.mibetix.reservation.api.model.Appointment;

public class AppointmentSelected {

    private Appointment appointment;

    public AppointmentSelected(Appointment appointment) {
        this.appointment = appointment;
    }

    public Appointment getAppointment() {
        return appointment;
    }
}
