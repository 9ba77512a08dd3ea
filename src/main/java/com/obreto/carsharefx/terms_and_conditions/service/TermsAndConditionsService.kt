/*
 * Contract for fetching terms and conditions for a locale and posting consent to a version, with
 * each call reporting failure through Result.
 */
package com.obreto.carsharefx.terms_and_conditions.service

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.static_content.model.StaticContentItem
import rx.Single

interface TermsAndConditionsService {

  fun getTermsAndConditions(locale: String, requireContent: Boolean) : Single<Result<StaticContentItem>>

  fun consentToTermsAndConditions(termsAndConditions: StaticContentItem): Single<Result<Unit>>
}
