/*
 * Models an outcome that is either a value or an Error, with static factories choosing the
 * ErrorResult or SuccessResult subclass. The combinators branch on isError or wasSuccessful to run
 * callbacks, transform values or rewrite errors without throwing. The mergeValues overloads nest
 * mapValue calls to combine up to six results, stopping at the first error in argument order and
 * otherwise building a Pair, a Triple or a caller-supplied value from all the successes.
 */
package com.obreto.carsharefx.core;

import com.obreto.carsharefx.core.error.Error;
import com.obreto.carsharefx.core.error.ErrorCode;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.functions.Function6;

public abstract class Result<T> {
	public static <T> Result<T> error(Error error) {
		return new ErrorResult<>(error);
	}

	public static <T> Result<T> error(ErrorCode errorCode) {
		return new ErrorResult<>(errorCode);
	}

	public static <T> Result<T> error(ErrorCode errorCode, String message) {
		return new ErrorResult<>(errorCode, message);
	}

	public static <T> Result<T> success(T value) {
		return new SuccessResult<>(value);
	}

	/**
	 * Produces a success typed Void whose value is null, for operations that only report
	 * completion.
	 */
	public static Result<Void> success() {
		return new SuccessResult<>(null);
	}

	public abstract boolean isError();

	public abstract boolean wasSuccessful();

	public abstract T getValue();

	public abstract T getValueOrNull();

	public abstract Error getError();

	// ***************** Error aware transformations *****************
	public <R> R either(Transformer<T, R> onSuccess, Transformer<Error, R> onError) {
		// Exactly one of the two transformers runs, chosen by isError, and its output is returned
		// as is.
		if (isError()) {
			return onError.transform(getError());
		}
		else {
			return onSuccess.transform(getValue());
		}
	}

	public void doEither(SuccessAction<T> onSuccess, ErrorAction onError) {
		if (isError()) {
			onError.execute(getError());
		}
		else {
			onSuccess.execute(getValue());
		}
	}

	public void onError(ErrorAction onError) {
		// Does nothing when the result succeeded.
		if (isError()) {
			onError.execute(getError());
		}
	}

	public void onSuccess(SuccessAction<T> onSuccess) {
		if (wasSuccessful()) {
			onSuccess.execute(getValue());
		}
	}

	/**
	 * Works as a flat-map: the transformer itself returns a Result and so may fail; an incoming
	 * error is rebuilt as a new ErrorResult of the target type carrying the same Error, and the
	 * transformer is not called.
	 */
	public <R> Result<R> mapValue(Transformer<T, Result<R>> transformer) {
		if (isError()) {
			return error(getError());
		}
		else {
			return transformer.transform(getValue());
		}
	}

	/**
	 * On success the value is re-wrapped in a new SuccessResult rather than returning this
	 * instance; on failure only the Error passes through the transformer.
	 */
	public Result<T> mapError(Transformer<Error, Error> transformer) {
		if (wasSuccessful()) {
			return success(getValue());
		}
		else {
			return error(transformer.transform(getError()));
		}
	}

	public <T2> Result<Pair<T, T2>> mergeValues(Result<T2> result2) {
		// Pair::new serves as the combining function, so the success value is Pair(this value,
		// result2 value).
		return mergeValues(result2, Pair::new);
	}

	public <R, T2> Result<R> mergeValues(Result<T2> result2, Function2<T, T2, R> action) {
		// Example: success(2).mergeValues(success(3), (a, b) -> a + b) gives success(5); if this
		// is an error, result2 is never inspected and that error is returned, otherwise an error
		// in result2 is returned.
		return mapValue(param1 -> result2.mapValue(param2 -> success(action.invoke(param1, param2))));
	}

	public <T2, T3> Result<Triple<T, T2, T3>> mergeValues(Result<T2> result2, Result<T3> result3) {
		return mergeValues(result2, result3, Triple::new);
	}

	public <R, T2, T3> Result<R> mergeValues(Result<T2> result2, Result<T3> result3,
	                                         Function3<T, T2, T3, R> action) {
		// Same nesting one level deeper: the first error among this, result2 and result3 wins, and
		// action runs only when all three succeeded.
		return mapValue(param1 -> result2.mapValue(param2 -> result3.mapValue(param3 -> success(
				action.invoke(param1, param2, param3)))));
	}

	public <R, T2, T3, T4> Result<R> mergeValues(Result<T2> result2, Result<T3> result3,
	                                             Result<T4> result4,
	                                             Function4<T, T2, T3, T4, R> action) {
		return mapValue(param1 -> result2.mapValue(param2 -> result3.mapValue(param3 -> result4.mapValue(param4 ->
				success(action.invoke(param1, param2, param3, param4))))));
	}

	public <R, T2, T3, T4, T5> Result<R> mergeValues(Result<T2> result2, Result<T3> result3,
	                                                 Result<T4> result4, Result<T5> result5,
	                                                 Function5<T, T2, T3, T4, T5, R> action) {
		return mapValue(param1 -> result2.mapValue(param2 -> result3.mapValue(param3 -> result4.mapValue(param4 ->
				result5.mapValue(param5 -> success(
						action.invoke(param1, param2, param3, param4, param5)))))));
	}

	public <R, T2, T3, T4, T5, T6> Result<R> mergeValues(Result<T2> result2, Result<T3> result3,
	                                                     Result<T4> result4, Result<T5> result5,
	                                                     Result<T6> result6,
	                                                     Function6<T, T2, T3, T4, T5, T6, R> action) {
		// Six-way form of the same chain; action sees all six values only when none of the results
		// is an error.
		return mapValue(param1 -> result2.mapValue(param2 -> result3.mapValue(param3 -> result4.mapValue(param4 ->
				result5.mapValue(param5 -> result6.mapValue(param6 -> success(
						action.invoke(param1, param2, param3, param4, param5, param6))))))));
	}

	/**
	 * Single-method interfaces, so lambdas and method references can be passed to either,
	 * doEither, mapValue and mapError.
	 */
	public interface Transformer<I, O> {
		O transform(I input);
	}

	public interface ErrorAction {
		void execute(Error error);
	}

	public interface SuccessAction<T> {
		void execute(T value);
	}
}
