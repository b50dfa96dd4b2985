/*
 * Runtime-retained injection qualifier that marks one binding apart from others of the same type.
 */
package de.mibetix.reservation.salons;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface BeaconTimestamp {

}
