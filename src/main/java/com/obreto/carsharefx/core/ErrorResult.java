/*
 * Failure branch of Result, holding an Error built directly or from an ErrorCode with an optional
 * message, and answering every Result query as a failure. The constructors are package-private, so
 * code outside this package gets instances through the Result.error factories.
 */
package com.obreto.carsharefx.core;

import com.obreto.carsharefx.core.error.Error;
import com.obreto.carsharefx.core.error.ErrorCode;

import java.util.Objects;

public class ErrorResult<T> extends Result<T> {
	public final Error error;

	ErrorResult(Error error) {
		this.error = error;
	}

	ErrorResult(ErrorCode errorCode) {
		this.error = new Error(errorCode);
	}

	ErrorResult(ErrorCode errorCode, String message) {
		this.error = new Error(errorCode, message);
	}

	@Override
	public T getValue() {
		// Reading the value of a failure throws, so callers should check isError first or use
		// getValueOrNull.
		throw new RuntimeException("Error result has no value");
	}

	@Override
	public Error getError() {
		return error;
	}

	@Override
	public T getValueOrNull() {
		return null;
	}

	@Override
	public boolean isError() {
		return true;
	}

	@Override
	public boolean wasSuccessful() {
		return false;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		ErrorResult<?> that = (ErrorResult<?>) o;
		// Equality depends only on the wrapped Error.
		return Objects.equals(error, that.error);
	}

	@Override
	public int hashCode() {
		return Objects.hash(error);
	}

	@Override
	public String toString() {
		return "ErrorResult{" +
				"error=" + error +
				'}';
	}
}
