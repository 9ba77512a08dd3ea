/*
 * Shows the booking overview as a local HTML page in a web view and turns booking taps on that
 * page into a stream of booking ids. The injected presenter attaches to this view once the view
 * exists. The presenter subscribes to bookingIdSelected() and answers through showBooking(). The
 * page reports a tap by calling selectBooking with a serialized Booking. The fragment decodes it
 * with the injected serializer and emits only the booking's id.
 */
package com.obreto.carsharefx.presentation.booking_overview

import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import com.obreto.carsharefx.app.App
import com.obreto.carsharefx.booking.model.Booking
import com.obreto.carsharefx.core.repository.Serializer
import com.obreto.carsharefx.presentation.core.ObservableWebViewFragment
import com.obreto.carsharefx.presentation.core.showBooking
import java.nio.charset.Charset
import javax.inject.Inject
import javax.inject.Named
import kotlin.jvm.JvmStatic
import rx.Observable
import rx.subjects.PublishSubject

class BookingOverviewFragment : ObservableWebViewFragment(), BookingOverviewView {

    @Inject
    lateinit var presenter: BookingOverviewPresenter

    @Inject
    @Named("screenSerializer")
    lateinit var serializer: Serializer

    /**
     * A PublishSubject replays nothing, so ids selected before a subscriber attaches are dropped.
     */
    private val selectedBookingIdStream = PublishSubject.create<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection runs in onCreate, so presenter and serializer are set before onViewCreated
        // uses them.
        App.getAppComponent(this.activity).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setRefreshable(true)
        // The presenter is attached before the page starts loading.
        presenter.attachView(this)
        load("file:///android_asset/screens/booking-overview/index.html")
    }

    override fun initWebView() {
        super.initWebView()

        registerJavascriptCallback(object : BookingOverviewScreenInterface {
            @JavascriptInterface
            override fun selectBooking(data: String) {
                // JavascriptInterface methods run on a WebView background thread, so subscribers
                // receive ids on that thread. The page's string is encoded as UTF-8 bytes for the
                // serializer.
                selectedBookingIdStream.onNext(serializer.deserialize(Booking::class.java, data.toByteArray(Charset.forName("UTF-8"))).id)
            }
        })
    }

    override fun renderData(viewModel: BookingOverviewViewModel) {
        super.renderData(viewModel)
    }

    override fun bookingIdSelected(): Observable<String> {
        return selectedBookingIdStream.asObservable()
    }

    override fun showBooking(bookingId: String) {
        // The context is null once the fragment is detached, and then the navigation is skipped.
        context?.let {
            it.showBooking(bookingId)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): BookingOverviewFragment {
            return BookingOverviewFragment()
        }
    }
}
