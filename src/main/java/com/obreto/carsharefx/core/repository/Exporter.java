/*
 * Converts one entity of type F into a value of type T.
 */
package com.obreto.carsharefx.core.repository;

public interface Exporter<F, T>
{
    T export(F entity);
}
