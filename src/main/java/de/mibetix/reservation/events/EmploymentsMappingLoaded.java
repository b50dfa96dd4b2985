package de.mibetix.reservation.events;

/**
 * Signals completion only; it has no fields.
 */
public class EmploymentsMappingLoaded {
    // marker class
}
