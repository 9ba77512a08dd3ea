package com.obreto.carsharefx.core;

import com.obreto.carsharefx.core.error.Error;

import java.util.Objects;

/**
 * Successful Result that carries a value, which may be null, and never an Error.
 */
public class SuccessResult<T> extends Result<T> {
	public final T value;

	/**
	 * Package-private, so outside this package these are made only through the Result.success
	 * factories.
	 */
	SuccessResult(T value) {
		this.value = value;
	}

	@Override
	public T getValue() {
		return value;
	}

	@Override
	public Error getError() {
		throw new RuntimeException("Success result has no error");
	}

	@Override
	public T getValueOrNull() {
		return value;
	}

	@Override
	public boolean isError() {
		return false;
	}

	@Override
	public boolean wasSuccessful() {
		return true;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		SuccessResult<?> that = (SuccessResult<?>) o;
		return Objects.equals(value, that.value);
	}

	@Override
	public int hashCode() {
		return Objects.hash(value);
	}

	@Override
	public String toString() {
		return "SuccessResult{" +
				"value=" + value +
				'}';
	}
}
