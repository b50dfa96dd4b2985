/*
 * Holds the one PastAppointment passed at construction and returns it from getItem; nothing checks
 * it for null.
 */
package de.mibetix.reservation.events;

import de.mibetix.reservation.api.model.PastAppointment;

public class ActiveAppointmentRemoved {

    private PastAppointment item;

    public ActiveAppointmentRemoved(PastAppointment item) {
        this.item = item;
    }

    public PastAppointment getItem() {
        return item;
    }
}
