/*
 * Holds a fixed pair of latitude and longitude values, either of which may be null. A point can be
 * compared, hashed, measured against another point with Android's Location.distanceBetween, and
 * converted to a Maps LatLng. A missing coordinate gives a NaN distance or a null LatLng instead
 * of an exception.
 */
package com.obreto.carsharefx.core.model;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.obreto.carsharefx.util.EqualsUtil;

import java.io.Serializable;

public class Geolocation implements Locatable, Serializable
{
    /**
     * Boxed so that a coordinate can be absent; both fields are final, so a point never changes
     * after it is built.
     */
    public final Double latitude;

    public final Double longitude;

    public Geolocation(Double lat, Double lng)
    {
        this.latitude = lat;
        this.longitude = lng;
    }

    /**
     * Returns the distance between two geographic points in meters.
     *
     * @param target Target location.
     * @return Distance in meters between two geographic points. If either location is missing
     * coordinates, then NaN is returned.
     */
    public float distanceTo(Geolocation target)
    {
        // Both points' coordinates are checked before unboxing.
        if (this.latitude != null && this.longitude != null
                && target.latitude != null && target.longitude != null)
        {
            // distanceBetween writes the distance in meters into index 0, and a one-element array
            // is enough because no bearings are requested.
            final float[] results = new float[1];
            Location.distanceBetween(this.latitude, this.longitude, target.latitude, target.longitude, results);
            return results[0];
        }

        return Float.NaN;
    }

    @Override
    public boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }

        if (!(other instanceof Geolocation))
        {
            return false;
        }

        Geolocation that = (Geolocation) other;

        return EqualsUtil.areEqual(this.latitude, that.latitude)
                && EqualsUtil.areEqual(this.longitude, that.longitude);
    }

    @Override
    public int hashCode()
    {
        // Null coordinates hash as 0, so Geolocation(null, null) hashes to 31 * 0 + 0 = 0.
        int result = this.latitude != null ? this.latitude.hashCode() : 0;
        return 31 * result + (this.longitude != null ? this.longitude.hashCode() : 0);
    }

    @Override
    public String toString()
    {
        return "Geolocation(Lat:" + this.latitude + ", " + "Lng:" + this.longitude + ")";
    }

    @Override
    public Geolocation getLocation()
    {
        // Returns itself, so a bare point can be used wherever a Locatable is expected.
        return this;
    }

    public static LatLng convertToLatLng(Geolocation position) {
        if (position == null) {
            return null;
        }
        if (position.latitude != null && position.longitude != null) {
            return new LatLng(position.latitude, position.longitude);
        }
        return null;
    }
}
