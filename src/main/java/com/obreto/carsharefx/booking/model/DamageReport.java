/*
 * Holds a report Type together with a number string, with value equality over both fields; Gson
 * reads and writes the Type constants as the lowercase JSON strings none, tel and api.
 */
package com.obreto.carsharefx.booking.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class DamageReport implements Serializable {
	public enum Type {
		@SerializedName("none")
		NONE,
		@SerializedName("tel")
		TEL,
		@SerializedName("api")
		API
	}

	public final Type type;
	public final String number;

	public DamageReport(Type type, String number) {
		this.type = type;
		this.number = number;
	}

	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		DamageReport damageReport = (DamageReport) o;
		// Two reports are equal when type and number both match; number may be null, since
		// Objects.equals treats two nulls as equal.
		return type == damageReport.type &&
				Objects.equals(number, damageReport.number);
	}

	public int hashCode() {
		return Objects.hash(type, number);
	}

	public String toString() {
		return "SupportRequest(" +
				"type: " + type +
				"number: " + number +
				')';
	}
}
