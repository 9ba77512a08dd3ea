/*
 * Dagger scope for bindings created once per ActivitySubcomponent instance.
 */
package com.obreto.carsharefx.app;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityScope {

}
