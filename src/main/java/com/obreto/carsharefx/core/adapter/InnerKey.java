/*
 * Runtime type annotation naming the JSON root key that wraps a value of that type.
 */
package com.obreto.carsharefx.core.adapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface InnerKey {
	String value();
}
