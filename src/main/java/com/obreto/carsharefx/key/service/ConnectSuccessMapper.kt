/*
 * On a successful connection, ignores the Boolean and returns the parent's continuation observable
 * unchanged.
 */
package com.obreto.carsharefx.key.service

import com.obreto.carsharefx.core.Result

import rx.Observable

internal class ConnectSuccessMapper(
    private val parent: ConnectAndInteract
) : (Boolean) -> Observable<Result<Boolean>> {
    override fun invoke(success: Boolean) = parent.continuation
}
