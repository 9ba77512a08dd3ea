/*
 * Chooses between two deferred observables by a Boolean, onKeySet when true and onKeyNotSet
 * otherwise, and calls neither supplier until call runs.
 */
package com.obreto.carsharefx.key.service

import rx.Observable
import rx.functions.Func1

internal class EnsureCurrentKeyMapper<T, R>(
    private val onKeySet: () -> Observable<out T>,
    private val onKeyNotSet: () -> Observable<out T>
) : Func1<Boolean, Observable<out T>> {
    override fun call(success: Boolean) =
        if (success) onKeySet() else onKeyNotSet()
}
