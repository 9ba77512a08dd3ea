/*
 * Info screen view contract that emits tapped entry ids and opens static content by id.
 */
package com.obreto.carsharefx.presentation.info

import com.obreto.carsharefx.presentation.core.ObservableView
import rx.Observable

interface InfoView : ObservableView<InfoViewState> {
    fun selectItemClicked(): Observable<String>

    fun displayStaticContent(staticContentId: String)
}
