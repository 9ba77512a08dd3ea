/*
 * Builds the info screen's single state (version text, login flag and two lists of localized
 * static pages) and routes tapped list entries back to the view for display. Since the state is
 * its own view model, createViewModel passes it through unchanged. On attach it subscribes to the
 * view's tap stream on the main scheduler, because the web view's JavaScript callback that feeds
 * that stream runs off the main thread.
 */
package com.obreto.carsharefx.presentation.info

import com.obreto.carsharefx.app.ApplicationPresenter
import com.obreto.carsharefx.config.Config
import com.obreto.carsharefx.config.Internationalization
import com.obreto.carsharefx.config.LocalizedStaticContent
import com.obreto.carsharefx.presentation.core.ObservablePresenter
import com.obreto.carsharefx.provider.repository.ProviderRepository
import java.util.Locale
import javax.inject.Inject
import javax.inject.Named
import rx.Scheduler
import rx.Subscription

class InfoPresenter @Inject constructor(
        @Named("mainScheduler") mainScheduler: Scheduler,
        private val config: Config,
        private val internationalization: Internationalization,
        private val applicationPresenter: ApplicationPresenter,
        private val providerRepository: ProviderRepository
) : ObservablePresenter<InfoViewState, InfoViewState, InfoView>(mainScheduler) {

    override fun createViewModel(viewState: InfoViewState): InfoViewState {
        return viewState
    }

    override fun initialViewState(): InfoViewState {
        // Locale.ENGLISH keeps the number formatting fixed whatever the device locale, so this
        // always yields "1.123 Build 452".
        val version = String.format(Locale.ENGLISH, "%s Build %d", "1.123", 452)
        val loggedIn = applicationPresenter.isLoggedIn()
        // The first list of the returned pair becomes the promotional items and the second the
        // compliance items.
        val (localizedPages, localizedLocalPages) = config.getLocalizedStaticContent(internationalization.locale, LocalizedStaticContent.placeHolders(providerRepository))
        val promotional = localizedPages.map { it.toListItem() }
        val compliance = localizedLocalPages.map { it.toListItem() }
        val listItems = ListItems(promotional, compliance)
        return InfoViewState(version, listItems, loggedIn)
    }

    override fun attachView(view: InfoView) {
        super.attachView(view)

        val selectStaticContent = selectStaticContent(view)
        addSubscription(selectStaticContent)
    }

    private fun selectStaticContent(view: InfoView): Subscription {
        return view.selectItemClicked()
                .observeOn(mainScheduler)
                .subscribe { view.displayStaticContent(it) }
    }

}
