/*
 * Callers receive either a typed success value through onSuccess or an Error through onError.
 */
package com.obreto.carsharefx.core.service;

import com.obreto.carsharefx.core.error.Error;

public interface Callback<T> {
    void onSuccess(T result);

    void onError(Error error);
}
