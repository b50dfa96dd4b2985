package de.mibetix.reservation.events;

/**
 * Payload-free request event; only its type matters.
 */
public class ReloadSession {
    // marker class
}
