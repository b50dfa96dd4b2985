/*
 * Runtime-retained injection qualifier that picks the preference holding the chosen salon as JSON.
 */
package de.mibetix.reservation.salons;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface SelectedSalon {

}
