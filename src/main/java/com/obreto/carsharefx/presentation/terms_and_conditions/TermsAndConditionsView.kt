/*
 * View contract that emits Unit on each consent and is called back once the consent request
 * succeeds.
 */
package com.obreto.carsharefx.presentation.terms_and_conditions

import com.obreto.carsharefx.presentation.core.ObservableView
import rx.Observable

interface TermsAndConditionsView : ObservableView<TermsAndConditionsViewModel> {

    fun getTermsAndConditionsConsentStream(): Observable<Unit>

    fun onConsentToTermsAndConditions()
}
