/*
 * Qualifier that tells apart injected bindings of one type, kept at runtime.
 */
package de.mibetix.reservation.login;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface UserName {}
