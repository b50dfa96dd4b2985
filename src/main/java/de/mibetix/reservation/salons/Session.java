/*
 * Runtime-retained injection qualifier that separates a session-tagged binding from other bindings
 * of its type.
 */
package de.mibetix.reservation.salons;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface Session {

}
