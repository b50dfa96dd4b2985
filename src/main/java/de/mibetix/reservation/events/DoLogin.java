package de.mibetix.reservation.events;

/**
 * Payload-free event; its type alone triggers handling.
 */
public class DoLogin {
    // marker class
}
