/*
 * Shows a local web page after a booking is confirmed and feeds the presenter two streams.
 * onCreate injects the presenter through an activity subcomponent and loads the Booking from the
 * intent, or from saved state after recreation. It then attaches the presenter. Each onStart
 * pushes that booking into a BehaviorSubject. Taps on the page reach the activity through a
 * JavaScript callback and are moved to the UI thread. Share taps emit true on a second subject,
 * the overview tap opens the bookings list, and back goes to the vehicles screen instead of
 * finishing.
 */
package com.obreto.carsharefx.presentation.booking_success;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.obreto.carsharefx.R;
import com.obreto.carsharefx.app.ActivityModule;
import com.obreto.carsharefx.app.App;
import com.obreto.carsharefx.booking.model.Booking;
import com.obreto.carsharefx.presentation.core.NavigatorKt;
import com.obreto.carsharefx.presentation.core.ObservableWebViewActivity;
import com.obreto.carsharefx.presentation.core.ObservableWebViewFragment;

import javax.inject.Inject;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.Subject;

/**
 * Activity that shows a success after a booking was confirmed.
 */
public class BookingSuccessActivity extends ObservableWebViewActivity<BookingSuccessViewModel> implements BookingSuccessView {

    // region Inline
    public static final String ARG_BOOKING = "arg::booking";
    // endregion Inline

    // region Fields
    @Inject
    public BookingSuccessPresenter presenter;
    // endregion Fields

    // region Members
    private Booking booking;
    /**
     * BehaviorSubject replays its latest value, so a subscriber attaching after onStart still
     * receives the current booking.
     */
    private final Subject<Booking, Booking> bookingResponseStream = BehaviorSubject.create();
    private final Subject<Boolean, Boolean> shareBookingStream = BehaviorSubject.create();
    // endregion Members

    // region Lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so presenter is set by the time attachView is
        // called at the end of this method.
        App.getAppComponent(this)
                .newActivitySubcomponent(new ActivityModule(this))
                .inject(this);

        super.onCreate(savedInstanceState);
        setScreenTitle(getString(R.string.screen_title_booking_success));
        // A null bundle means a fresh launch, so the booking comes from the launching intent;
        // otherwise it comes from the copy stored by onSaveInstanceState.
        if(savedInstanceState == null) {
            booking = (Booking) getIntent().getExtras().getSerializable(ARG_BOOKING);
        } else {
            booking = (Booking) savedInstanceState.getSerializable(ARG_BOOKING);
        }
        presenter.attachView(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen re-emits the same booking to
        // subscribers.
        bookingResponseStream.onNext(booking);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the booking so a recreated activity can restore it in onCreate without the
        // intent.
        outState.putSerializable(ARG_BOOKING, booking);
        super.onSaveInstanceState(outState);
    }
    // endregion Lifecycle

    // region Overridden
    @Override
    public void onBackPressed() {
        // prevent finishing the activity
        NavigatorKt.showVehicles(this);
    }

    @Override
    protected void initWebView(ObservableWebViewFragment webView) {
        // Android calls JavascriptInterface methods on a background thread, hence each callback
        // hands its work to runOnUiThread.
        webView.registerJavascriptCallback(new BookingSuccessScreenInterface() {

            @JavascriptInterface
            @Override
            public void bookingOverview() {
                runOnUiThread(BookingSuccessActivity.this::onBookingOverviewClicked);
            }

            @JavascriptInterface
            @Override
            public void shareBooking() {
                runOnUiThread(BookingSuccessActivity.this::onShareBookingClicked);
            }
        });
    }

    @Override
    public Observable<Booking> bookingStream() {
        // asObservable hides the subject, so callers can subscribe but cannot emit.
        return bookingResponseStream.asObservable();
    }

    @Override
    public Observable<Boolean> shareBookingStream() {
        return shareBookingStream.asObservable();
    }

    @Override
    protected boolean backButtonEnabled() {
        return false;
    }

    @Override
    protected String getScreenUrl() {
        // Page bundled in the app's assets, loaded by the web view.
        return "file:///android_asset/screens/booking-success/index.html";
    }
    // endregion Overridden

    // region Helpers
    private void onBookingOverviewClicked() {
        NavigatorKt.showBookings(this);
    }

    private void onShareBookingClicked() {
        // Each tap emits true; a new subscriber also receives the last true replayed by the
        // BehaviorSubject.
        shareBookingStream.onNext(true);
    }
    // endregion Helpers
}
