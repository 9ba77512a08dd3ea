/*
 * Hosts a map child fragment and a booking-offers list child fragment, showing one at a time and
 * acting as the swap listener for both. onCreate injects config, reuses tagged children after a
 * state restore, and registers itself with each child. onViewCreated shows the configured default
 * screen only when no child is attached yet. showMap and showList pick back-stack handling from
 * that default: the default view clears the back stack, and the other view is added to it. Menu
 * visibility and user-visible hints are forwarded to the children, and a query shared by both
 * views is stored through setSwapContext.
 */
package com.obreto.carsharefx.presentation.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obreto.carsharefx.R;
import com.obreto.carsharefx.app.App;
import com.obreto.carsharefx.booking_offer.model.BookingOfferQuery;
import com.obreto.carsharefx.config.Config;
import com.obreto.carsharefx.config.SearchScreenType;
import com.obreto.carsharefx.presentation.booking_offers.BookingOffersFragment;
import com.obreto.carsharefx.presentation.core.BaseFragment;
import com.obreto.carsharefx.presentation.core.FragmentReplacement;
import com.obreto.carsharefx.presentation.map.MapFragment;
import com.obreto.carsharefx.station.model.Station;

import javax.inject.Inject;

public class SearchFragment extends BaseFragment
        implements OnSearchSwapListener<BookingOfferQuery> {

    /**
     * These tags both attach the children and find them again after a restore, so changing one
     * breaks reuse of the restored child.
     */
    private static final String MAP_FRAGMENT = "fragment::name::map";
    private static final String BOOKING_OFFERS_FRAGMENT = "fragment::name::vehicles";

    @Inject
    public Config config;

    /**
     * Field initializers create fresh children every time this fragment is constructed, including
     * when it is recreated; onCreate swaps in the restored ones when it finds them.
     */
    private MapFragment mapFragment = MapFragment.newInstance();
    private BookingOffersFragment bookingOffersFragment = BookingOffersFragment.Companion.newInstance();
    private BookingOfferQuery currentBookingOfferQuery;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs first so config is set before any later step reads the default screen.
        App.getAppComponent(getContext()).inject(this);

        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // State is being restored, reuse the child fragments that are already attached to this fragment:
            Fragment mapFragmentAttachedToThis = getChildFragmentManager().findFragmentByTag(MAP_FRAGMENT);
            Fragment bookingOffersFragmentAttachedToThis = getChildFragmentManager().findFragmentByTag(BOOKING_OFFERS_FRAGMENT);
            // Without this swap, listeners and visibility calls would go to the fresh, unattached
            // instances instead of the children actually on screen.
            if (mapFragmentAttachedToThis != null) {
                mapFragment = (MapFragment) mapFragmentAttachedToThis;
            }
            if (bookingOffersFragmentAttachedToThis != null) {
                bookingOffersFragment = (BookingOffersFragment) bookingOffersFragmentAttachedToThis;
            }
        }

        // This fragment (not its inner fragments) controls the swap behavior:
        mapFragment.setOnSearchSwapListener(this);
        // Registration comes after any swap so the listener lands on the instances in use.
        bookingOffersFragment.setOnSearchSwapListener(this);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    private SearchScreenType getDefaultScreen() {
        return config.getSearch().getDefaultScreen();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On first creation the child manager is empty, so the default screen is shown; after a
        // restore the restored child is already present, and nothing is replaced.
        if (getChildFragmentManager().getFragments().size() == 0) {
            // Any value other than LIST falls through to the map.
            switch (getDefaultScreen()) {
                case LIST:
                    showList();
                    break;
                default:
                    showMap();
                    break;
            }
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Pass the menu visibility on to the inner fragments:
        mapFragment.setMenuVisibility(menuVisible);
        bookingOffersFragment.setMenuVisibility(menuVisible);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A child is marked visible only if it is itself visible and this fragment is too; for
        // example, with the map showing and this fragment visible, the map gets true and the
        // hidden list gets false.
        mapFragment.setUserVisibleHint(mapFragment.isVisible() && isVisibleToUser);
        bookingOffersFragment.setUserVisibleHint(bookingOffersFragment.isVisible() && isVisibleToUser);
    }

    public void stationSelected(Station station) {
        // Opens the list with this station's id preselected; a null station would throw here.
        showList(station.getId());
    }

    @Override
    public void setSwapContext(BookingOfferQuery bookingOfferQuery) {
        // Only stores the query for the other view to read back; getSwapContext returns null until
        // the first call.
        currentBookingOfferQuery = bookingOfferQuery;
    }

    @Override
    public BookingOfferQuery getSwapContext() {
        return currentBookingOfferQuery;
    }

    @Override
    public void showMap() {
        // Hide inactive fragments:
        bookingOffersFragment.setUserVisibleHint(false);

        FragmentReplacement.FragmentOperation op = FragmentReplacement.with(getChildFragmentManager());
        // With default LIST, the map is added to the back stack on top of the list; with any other
        // default, the back stack is cleared because the map is the base view.
        switch (getDefaultScreen()) {
            case LIST:
                op = op.addToBackStack();
                break;
            default:
                op = op.clearBackStack();
                break;
        }
        op.animate().use(mapFragment, MAP_FRAGMENT);

        // Propagate the visibility state to the fragments:
        mapFragment.setUserVisibleHint(this.getUserVisibleHint());
    }

    @Override
    public void showList() {
        // Passes a null id, so no station is preselected.
        showList(null);
    }

    private void showList(String selectedStationId) {
        // Hide inactive fragments:
        mapFragment.setUserVisibleHint(false);
        // The station is set before the transaction, so the list has it when it appears.
        bookingOffersFragment.selectStation(selectedStationId);
        FragmentReplacement.FragmentOperation op = FragmentReplacement.with(getChildFragmentManager());
        // The mirror of showMap: with default LIST the list is the base view and the stack is
        // cleared; otherwise the list is added on top of the map.
        switch (getDefaultScreen()) {
            case LIST:
                op = op.clearBackStack();
                break;
            default:
                op = op.addToBackStack();
                break;
        }
        op.animate().use(bookingOffersFragment, BOOKING_OFFERS_FRAGMENT);

        // Propagate the visibility state to the fragments:
        bookingOffersFragment.setUserVisibleHint(this.getUserVisibleHint());
    }

}
