/*
 * Hosts the info screen's local HTML page in a web view and turns entries tapped in that page into
 * a stream for the presenter. Dependencies are injected and the presenter attached (which
 * subscribes to the tap stream) before the page is loaded. The JavaScript bridge pushes each
 * tapped entry's id into that stream, and the presenter replies through displayStaticContent.
 */
package com.obreto.carsharefx.presentation.info

import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import com.obreto.carsharefx.app.App
import com.obreto.carsharefx.core.repository.JsonParser
import com.obreto.carsharefx.presentation.core.ObservableWebViewFragment
import com.obreto.carsharefx.presentation.core.showStaticContent
import javax.inject.Inject
import rx.Observable
import rx.subjects.PublishSubject
import rx.subjects.Subject

class InfoFragment: ObservableWebViewFragment(), InfoView {
    @Inject lateinit var presenter: InfoPresenter
    @Inject lateinit var jsonParser: JsonParser

    companion object {
        private val screenUrl: String = "file:///android_asset/screens/info/index.html"

        @JvmStatic fun newInstance(): InfoFragment = InfoFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run first, because presenter and jsonParser are lateinit and throw if read earlier.
        App.getAppComponent(activity).inject(this)
        presenter.attachView(this)

        load(screenUrl)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    override fun initWebView() {
        super.initWebView()
        // The page reports the selected entry as JSON; its "id" is forwarded to the presenter
        registerJavascriptCallback(object: InfoScreenInterface {
            @JavascriptInterface
            override fun selectItem(data: String) {
                // getString reads from the last parse of this shared parser, so parse must come
                // first.
                jsonParser.parse(data)
                val id = jsonParser.getString("id")
                selectItemClickedStream.onNext(id)
            }
        })
    }

    /**
     * A PublishSubject keeps no history, so taps sent while nothing is subscribed are lost.
     */
    val selectItemClickedStream: Subject<String, String> = PublishSubject.create()
    override fun selectItemClicked(): Observable<String> = selectItemClickedStream.asObservable()

    override fun displayStaticContent(staticContentId: String) {
        context?.showStaticContent(staticContentId)
    }

    override fun renderData(viewState: InfoViewState) {
        super.renderData(viewState)
    }
}
