/*
 * View contract adding a title setter to the observable content view.
 */
package com.obreto.carsharefx.presentation.info

import com.obreto.carsharefx.presentation.core.ObservableView

interface StaticContentView : ObservableView<StaticContentViewModel> {
    fun setTitle(title: CharSequence)
}
