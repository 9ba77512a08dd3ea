/*
 * Returns the given observable of lock results unchanged, so it fits wherever a function returning
 * an observable is required.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.core.Result

import rx.Observable
import rx.functions.Func1

internal object LockPassThroughObservable : Func1<Observable<Result<Boolean>>, Observable<out Result<Boolean>>> {
    override fun call(observable: Observable<Result<Boolean>>): Observable<out Result<Boolean>> {
        return observable
    }
}
