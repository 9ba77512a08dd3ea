/*
 * Marks anything that can report its geographic position as a Geolocation.
 */
package com.obreto.carsharefx.core.model;

public interface Locatable
{
    Geolocation getLocation();
}
