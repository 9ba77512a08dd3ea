/*
 * Value object describing a key by id, a start/end validity window and an optional lead time in
 * minutes. equals and hashCode cover all four fields, so two keys match only when every field
 * matches, nulls included. The class implements Serializable.
 */
package com.obreto.carsharefx.key.model;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

public class OtaKeysKey implements Serializable {
    public final String keyId;

    public final Date start;

    public final Date end;

    /**
     * The field is boxed so it can be null; the three-argument constructor leaves it null.
     */
    public final Integer leadTimeInMinutes;

    public OtaKeysKey(String keyId, Date start, Date end) {
        this(keyId, start, end, null);
    }

    public OtaKeysKey(String keyId, Date start, Date end, Integer leadTimeInMinutes) {
        this.keyId = keyId;
        this.start = start;
        this.end = end;
        this.leadTimeInMinutes = leadTimeInMinutes;
    }

    /**
     * Reads the clock on every call. Returns false while either bound is null, and true while the
     * current time is strictly after start and before end.
     */
    public boolean isActive() {
        Date time = new Date();

        return start != null && end != null && time.after(start) && time.before(end);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing with getClass means a subclass instance never equals an OtaKeysKey, which
        // keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        OtaKeysKey key = (OtaKeysKey) o;

        return (
                Objects.equals(keyId, key.keyId)
                && Objects.equals(start, key.start)
                && Objects.equals(end, key.end)
                && Objects.equals(leadTimeInMinutes, key.leadTimeInMinutes)
        );
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal keys always share a hash.
        return Objects.hash(keyId, start, end, leadTimeInMinutes);
    }

    @Override
    public String toString() {
        return "Key{" +
                "keyId=" + keyId +
                ", start=" + start +
                ", end=" + end +
                ", leadTimeInMinutes=" + leadTimeInMinutes +
                '}';
    }
}
