package de.mibetix.reservation.events;

/**
 * Carries no data; only its type is meaningful.
 */
public class AppointmentStep {
    // marker class
}
