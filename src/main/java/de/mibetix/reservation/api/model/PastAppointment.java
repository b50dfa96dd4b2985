package de.mibetix.reservation.api.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A booked appointment. orderDate is the display text of its date and time.
 */
public class PastAppointment implements Serializable {
    /**
     * Serializable so it can travel as an intent extra to FeedbackActivity.
     */
    public int orderId;
    public String orderDate;
    public Date begin;
    public String orderText;
}
