/*
 * Shows a fixed view model in a web view screen and sets an optional title on creation.
 */
package com.obreto.carsharefx.presentation.core

import android.os.Bundle
import rx.Subscription

abstract class SimpleWebViewActivity : ObservableWebViewActivity<ViewModel>() {

    open val screenTitle : String? = null
    open val viewModel : ViewModel = EmptyViewModel()

    private var readySubscription : Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenTitle?.let{setScreenTitle(it)}
    }

    override fun onResume() {
        super.onResume()
        // Each emission from ready() renders viewModel, whatever its value. onPause unsubscribes,
        // so every resume starts a fresh subscription.
        readySubscription = ready().subscribe {
            renderData(viewModel)
        }
    }

    override fun onPause() {
        super.onPause()
        readySubscription?.unsubscribe()
    }

}
