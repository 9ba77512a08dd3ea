/*
 * Drives the main screen from application state: getTabs picks the tab set from config and the
 * login and provider-code flags, and switchToActiveBooking looks through cached upcoming bookings
 * for one that has already started. Attaching a view through setView subscribes to three
 * ApplicationPresenter streams, each observed on the main scheduler. These streams start
 * static-content caching and pass login, logout and provider-code events to the view. The
 * subscriptions share one CompositeSubscription and are released only by setView(null).
 */
package com.obreto.carsharefx.presentation.core;

import com.obreto.carsharefx.app.ApplicationPresenter;
import com.obreto.carsharefx.booking.model.Booking;
import com.obreto.carsharefx.booking.model.BookingData;
import com.obreto.carsharefx.config.Config;
import com.obreto.carsharefx.core.repository.Cache;
import com.obreto.carsharefx.static_content.service.StaticContentService;
import com.obreto.carsharefx.util.DateUtils;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Scheduler;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class MainActivityPresenter extends Presenter<MainActivityView> {
    private final Scheduler mainScheduler;
    private final ApplicationPresenter applicationPresenter;
    private final Config config;
    private final Cache<String, BookingData> upcomingBookingsCache;
    private final StaticContentService staticContentService;
    /**
     * Collects every subscription made in setView so setView(null) can drop them together; clear()
     * leaves the composite usable for the next attached view.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private MainActivityView view;

    @Inject
    public MainActivityPresenter(@Named("mainScheduler") Scheduler mainScheduler, ApplicationPresenter applicationPresenter, Config config,
                                 @Named("upcomingBookingsCache") Cache<String, BookingData> upcomingBookingsCache, StaticContentService staticContentService) {
        this.mainScheduler = mainScheduler;
        this.applicationPresenter = applicationPresenter;
        this.config = config;
        this.upcomingBookingsCache = upcomingBookingsCache;
        this.staticContentService = staticContentService;
    }

    /**
     * Picks the first booking, in the cache map's iteration order, whose earliest start is at or
     * before now and which is not finished. For example, with an earliest start of 10:00, a
     * current time of 10:05 and the booking unfinished, its id is shown. The loop stops there even
     * if no view is attached, and an empty cache changes nothing.
     */
    public void switchToActiveBooking() {
        for (Map.Entry<String, BookingData> entry : upcomingBookingsCache.all().entrySet()) {
            Booking booking = entry.getValue().getBooking();
            if (DateUtils.isBeforeOrEqual(booking.getEarliestStart(), new Date()) && !booking.isFinished()) {
                if (view != null) {
                    view.showBooking(booking.getId());
                }
                break;
            }
        }
    }

    /**
     * Conditions are checked in priority order, so an enabled but unset provider code wins even
     * over a logged-in user and gives only WELCOME and INFO; otherwise login adds SEARCH, BOOKINGS
     * and PROFILE, and anonymous access offers SEARCH beside LOGIN.
     */
    public List<Tab> getTabs() {
        if (config.getProviderCodesEnabled() && !applicationPresenter.isProviderCodeSet()) {
            return Arrays.asList(Tab.WELCOME, Tab.INFO);
        } else if (applicationPresenter.isLoggedIn()) {
            return Arrays.asList(Tab.WELCOME, Tab.SEARCH, Tab.BOOKINGS, Tab.PROFILE, Tab.INFO);
        } else if (config.getAnonymousAccessEnabled()) {
            return Arrays.asList(Tab.WELCOME, Tab.SEARCH, Tab.LOGIN, Tab.INFO);
        } else {
            return Arrays.asList(Tab.WELCOME, Tab.LOGIN, Tab.INFO);
        }
    }

    @Override
    public void setView(MainActivityView view) {
        this.view = view;
        if (view != null) {
            subscriptions.add(reactToAppStart(view));
            subscriptions.add(reactToLoggedInState(view));
            subscriptions.add(reactToProviderCodeState(view));
        } else {
            subscriptions.clear();
        }
    }

    /**
     * Starts caching external static content each time the start stream emits true; values emitted
     * by the caching call are not used.
     */
    private Subscription reactToAppStart(MainActivityView view) {
        return applicationPresenter.getApplicationStartedStream()
                .observeOn(mainScheduler)
                .subscribe(isStarted -> {
                    if (isStarted) {
                        staticContentService.cacheExternalStaticContents()
                                .observeOn(mainScheduler)
                                .subscribe();
                    }
                });
    }

    private Subscription reactToLoggedInState(MainActivityView view) {
        // The first value the stream emits is dropped, so onLogin and onLogout fire only for later
        // values; the view is captured as the argument rather than read from the field.
        return applicationPresenter.getLoggedInStateStream()
                .skip(1)
                .observeOn(mainScheduler)
                .subscribe(isLoggedIn -> {
                    if (isLoggedIn) {
                        view.onLogin();
                    } else {
                        view.onLogout();
                    }
                });
    }

    /**
     * Only true reacts: the view is told first, then external static content is cached as at app
     * start; false values are ignored.
     */
    private Subscription reactToProviderCodeState(MainActivityView view) {
        return applicationPresenter.getProviderCodeSetStream()
                .observeOn(mainScheduler)
                .subscribe(isProviderCodeSet -> {
                    if (isProviderCodeSet) {
                        view.onProviderCodeSet();
                        staticContentService.cacheExternalStaticContents()
                                .observeOn(mainScheduler)
                                .subscribe();
                    }
                });
    }
}
