/*
 * Contract for loading static pages by possibly null id, reading their titles synchronously, and
 * pre-caching external pages as a stream of results.
 */
package com.obreto.carsharefx.static_content.service

import com.obreto.carsharefx.core.Result
import rx.Observable
import rx.Single

interface StaticContentService {
    fun getStaticContent(staticContentId: String?) : Single<Result<String>>
    fun getStaticContentTitle(staticContentId: String?) : Result<String>
    fun cacheExternalStaticContents(): Observable<Result<Unit>>
}
