/*
 * Extends the observable view contract with a stream of provider codes, which WelcomeFragment
 * feeds from its page and intent.
 */
package com.obreto.carsharefx.presentation.welcome

import com.obreto.carsharefx.presentation.core.ObservableView
import com.obreto.carsharefx.provider.model.ProviderCode
import rx.Observable

interface WelcomeView : ObservableView<WelcomeViewModel> {

    fun providerCodes(): Observable<ProviderCode>
}
