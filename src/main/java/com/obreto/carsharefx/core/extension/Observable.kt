/*
 * Extension functions let RxJava Observable and Single streams of Result values be transformed,
 * chained or recovered without unwrapping each Result by hand. Success mappers wrap fn's return in
 * a success Result; the flatMap variants let fn return a whole Observable, and the untouched
 * branch is re-emitted through Observable.just so element types line up.
 */
package com.obreto.carsharefx.core.extension

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.Error
import com.obreto.carsharefx.core.error.ErrorCode
import rx.Observable
import rx.Single
import rx.Subscription

/**
 * Filtering nulls first means the !! in map cannot throw.
 */
fun <T> Observable<T?>.filterNull(): Observable<T> =
    filter { it != null }
        .map { it!! }

/**
 * Elements are kept unchanged; fn only tests them, and those for which it returns null are
 * dropped.
 */
fun <T, R> Observable<T>.filterNull(fn: (T) -> R?): Observable<T> =
    filter { fn(it) != null }

fun <T, R> Observable<Result<T>>.mapSuccess(fn: (T) -> R): Observable<Result<R>> =
    map {
        it.mapValue {
            Result.success(fn(it))
        }
    }

fun <T, R> Observable<Result<T>>.mapObservableSuccess(fn: (T) -> Observable<Result<R>>): Observable<Result<R>> =
    flatMap {
        it.either(
            { fn(it) },
            { Observable.just(Result.error(it)) }
        )
    }

/**
 * Successes are re-wrapped unchanged; every error goes to fn, which may emit a replacement Result
 * stream.
 */
fun <T> Observable<Result<T>>.mapObservableError(fn: (Error) -> Observable<Result<T>>): Observable<Result<T>> =
    flatMap {
        it.either(
            { Observable.just(Result.success(it)) },
            { fn(it) }
        )
    }

// Only errors with the given code are handed to fn; other errors pass through unchanged.
fun <T> Observable<Result<T>>.mapObservableError(code: ErrorCode, fn: (Error) -> Observable<Result<T>>): Observable<Result<T>> =
    flatMap {
        it.either(
            { Observable.just(Result.success(it)) },
            {
                when (it.errorCode) {
                    code -> fn(it)
                    else -> Observable.just(Result.error(it))
                }
            }
        )
    }

/**
 * Side effect only: each Result passes downstream as emitted.
 */
fun <T> Observable<Result<T>>.doOnSuccess(fn: (T) -> Unit): Observable<Result<T>> =
    doOnNext {
        it.onSuccess(fn)
    }

fun <T, R> Single<Result<T>>.mapSuccess(fn: (T) -> R): Single<Result<R>> =
    map {
        it.mapValue {
            Result.success(fn(it))
        }
    }

// Stream errors are turned into an UNKNOWN error result instead of reaching the subscriber as onError.
fun <T> Observable<Result<T>>.subscribeSuccess(fn: (Result<T>) -> Unit): Subscription =
    onErrorResumeNext {
        Observable.just(Result.error(ErrorCode.UNKNOWN, it.message))
    }.subscribe(fn)
