package de.mibetix.reservation.api.model;

import java.util.Date;

/**
 * A free slot suggested by the backend; hash identifies it when booking. duration is in
 * milliseconds.
 */
public class Appointment {
    public Date begin;
    /**
     * In milliseconds: a 30-minute slot is 1800000.
     */
    public long duration;
    public String hash;
    public String orderText;
}
