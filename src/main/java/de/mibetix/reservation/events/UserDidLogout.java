package de.mibetix.reservation.events;

/**
 * Payload-free event; only its type matters.
 */
public class UserDidLogout {
    // marker class
}
