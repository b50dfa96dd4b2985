/*
 * Active appointments answer plus the customer's blocked state and salon.
 */
package de.mibetix.reservation.api.model;

public class PastAppointmentListResponse extends ListResponse<PastAppointment> {
    public boolean isCustomerBlocked;
    public String orderSalon;
}
