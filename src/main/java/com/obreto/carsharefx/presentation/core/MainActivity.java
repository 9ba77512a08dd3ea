/*
 * Main tabbed screen. It has a toolbar greeting that depends on the time of day and a ViewPager
 * whose tabs are built from the presenter's tab list, each tab mapped to one fragment kept for the
 * activity's lifetime. The presenter calls back through onLogin, onLogout and onProviderCodeSet to
 * rebuild the tabs and select one by tag. Intent data URIs are opened on each creation and each
 * new intent, and results for request code 0 go to the Garsavex handler. While the current page's
 * fragment animates, all tabs are greyed out and cannot be clicked.
 */
package com.obreto.carsharefx.presentation.core;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obreto.carsharefx.R;
import com.obreto.carsharefx.app.App;
import com.obreto.carsharefx.presentation.booking_overview.BookingOverviewFragment;
import com.obreto.carsharefx.presentation.info.InfoFragment;
import com.obreto.carsharefx.presentation.login.LoginFragment;
import com.obreto.carsharefx.presentation.profile_overview.ProfileOverviewFragment;
import com.obreto.carsharefx.presentation.search.SearchFragment;
import com.obreto.carsharefx.presentation.welcome.WelcomeFragment;
import com.obreto.carsharefx.station.model.Station;
import com.obreto.carsharefx.util.ErrorUtils;
import com.obreto.carsharefx.util.GarsavexHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;

public class MainActivity extends AppCompatActivity implements
        MainActivityView, Animation.AnimationListener {

    /**
     * Times of day in minutes since midnight, matched against hour*60+minute in setTitle; for
     * example, SIX_PM is 18*60 = 1080.
     */
    private final static int SIX_PM = 60 * 18;
    private final static int TWELVE_AM = 60 * 12;
    private final static int FIVE_AM = 60 * 5;

    /**
     * Each fragment is created once with the activity and reused whenever the tab list is rebuilt.
     * A page that drops out and comes back therefore keeps the same fragment object.
     */
    private final SearchFragment searchFragment = SearchFragment.newInstance();
    private final BookingOverviewFragment bookingOverviewFragment = BookingOverviewFragment.newInstance();
    private final WelcomeFragment welcomeFragment = WelcomeFragment.Companion.newInstance();
    private final LoginFragment loginFragment = LoginFragment.Companion.newInstance();
    private final ProfileOverviewFragment profileOverviewFragment = ProfileOverviewFragment.newInstance();
    private final InfoFragment infoFragment = InfoFragment.newInstance();

    private ViewPagerAdapter viewPagerAdapter;

    @Inject
    public MainActivityPresenter presenter;

    @Inject
    ErrorUtils errorUtils;

    Toolbar toolbar;
    TabLayout tabBar;
    ViewPager viewPager;

    /**
     * Intent extra holding one of the TAB_ tags below. selectTab compares it with the tags set on
     * the tabs.
     */
    public static final String ARG_PRESELECTED_TAB = "arg::preselected_tab";

    public static final String TAB_WELCOME = "tab::tag::welcome";
    public static final String TAB_SEARCH = "tab::tag::search";
    public static final String TAB_BOOKINGS = "tab::tag::bookings";
    public static final String TAB_LOGIN = "tab::tag::login";
    public static final String TAB_PROFILE = "tab::tag::profile";
    public static final String TAB_INFO = "tab::tag::info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the injected fields are already set while the
        // superclass restores any saved fragments.
        App.getAppComponent(this).inject(this);
        presenter.setView(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        init();

        // Only a fresh launch with no requested tab jumps to the active booking. Restored state or
        // a preselected tab leaves the selection as it is.
        boolean firstCreation = savedInstanceState == null
                && getPreselectedTab() == null;

        if (firstCreation) {
            presenter.switchToActiveBooking();
        }

        // getIntent() still holds the launch data, or the last new intent's, after recreation, so
        // the URI is opened again on every onCreate.
        tryOpenUri();
    }

    @Override
    public void onAnimationStart(Animation animation) {
        enableAllTabs(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        enableAllTabs(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // nothing to do here
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getUri would keep reading the data of the launch intent instead of
        // the new one.
        setIntent(intent);

        tryOpenUri();
    }

    private void init() {
        initViews();
        initToolbar();
        initTabs();
    }

    private String getPreselectedTab() {
        final Intent intent = getIntent();

        if (intent != null) {
            return intent.getStringExtra(ARG_PRESELECTED_TAB);
        }

        return null;
    }

    private Uri getUri() {
        final Intent intent = getIntent();

        if (intent != null) {
            return intent.getData();
        }

        return null;
    }

    private void tryOpenUri() {
        Uri uri = getUri();

        if (uri != null) {
          openUri(uri.toString());
        }
    }

    private void openUri(String uri) {
      NavigatorKt.openUri(this, uri, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // request code used when launching the Garsavex verification flow
        if (requestCode == 0) {
            GarsavexHandler.handleResult(data, this::handleGarsavexSuccess, this::handleGarsavexCancel, this::handleGarsavexError);
        }
    }

    /**
     * Restarts the main screen in a fresh task, then asks the navigator to show the verification
     * success screen.
     */
    private Unit handleGarsavexSuccess() {
        restartActivity();
        NavigatorKt.showDriversLicenseVerificationSuccess(this);

        return null;
    }

    /**
     * Cancelling the verification finishes this activity and those below it in the task that share
     * its affinity.
     */
    private Unit handleGarsavexCancel() {
        finishAffinity();
        return null;
    }

    /**
     * The last callback passed to displayError also calls finishAffinity, so the error ends these
     * activities once that callback fires.
     */
    private Unit handleGarsavexError(com.obreto.carsharefx.core.error.Error error) {
        errorUtils.displayError(this, viewPager.getRootView(), error, null, null,
                (dialog) -> finishAffinity()
        );

        return null;
    }

    /**
     * NEW_TASK together with CLEAR_TASK empties the task. The new MainActivity carries no extras
     * and starts with no saved state, so its onCreate runs the first-creation path and calls
     * switchToActiveBooking.
     */
    private void restartActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void initViews() {
        toolbar = findViewById(at.buddy_carsharing.buddy.R.id.toolbar);
        tabBar = findViewById(R.id.tab_bar);
        viewPager = findViewById(R.id.pager);
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);

        final ActionBar supportActionBar = getSupportActionBar();

        if (supportActionBar != null) {
            setTitle(supportActionBar);
        }
    }

    /**
     * Converts the local time to minutes since midnight and picks a greeting: 05:00–11:59 morning,
     * 12:00–17:59 afternoon, 18:00–23:59 evening, 00:00–04:59 night. For example, 17:45 gives
     * 17*60+45 = 1065, which is at least 720 and below 1080, so the afternoon title is shown.
     */
    private void setTitle(ActionBar actionBar) {
        final Calendar c = Calendar.getInstance();
        final int currentHour = c.get(Calendar.HOUR_OF_DAY);
        final int currentMinute = c.get(Calendar.MINUTE);
        final int currentTime = currentHour * 60 + currentMinute;

        if (currentTime >= FIVE_AM && currentTime < TWELVE_AM) {
            actionBar.setTitle(R.string.welcome_morging);
        } else if (currentTime >= TWELVE_AM && currentTime < SIX_PM) {
            actionBar.setTitle(R.string.welcome_afternoon);
        } else if (currentTime >= SIX_PM) {
             actionBar.setTitle(R.string.welcome_evening);
        } else {
             actionBar.setTitle(R.string.welcome_night);
        }
    }

    /**
     * Passes the station to the search fragment, then selects the search tab.
     */
    public void selectStation(Station station) {
        searchFragment.stationSelected(station);

        for (int i = 0; i < tabBar.getTabCount(); i++) {
            TabLayout.Tab tab = tabBar.getTabAt(i);

            if (tab != null && tab.getTag() == TAB_SEARCH) {
                tab.select();
            }
        }
    }

    /**
     * On page 0, back behaves as usual. On any other page, back first pops that page fragment's
     * child back stack, and only when that stack is empty does it return to page 0.
     */
    @Override
    public void onBackPressed() {
        if (viewPager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            Fragment fragment = viewPagerAdapter.getItem(viewPager.getCurrentItem());
            if (fragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                fragment.getChildFragmentManager().popBackStack();
            } else {
                viewPager.setCurrentItem(0);
            }
        }
    }

    /**
     * The order matters. The adapter must be attached before setupWithViewPager creates the tabs,
     * and the tabs must exist before setTabIcons gives them the tags that selectTab searches for.
     */
    private void initTabs() {
        List<Page> pages = buildPages();

        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), pages);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // nothing to do here
            }

            @Override
            public void onPageSelected(int position) {
                invalidateFragmentMenus(position);
                setAnimationListenerForFragment(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // nothing to do here
            }
        });

        tabBar.setupWithViewPager(viewPager);

        welcomeFragment.setOnClickListener(() -> {
            selectTab(TAB_SEARCH);
            return null;
        });

        setTabIcons(pages);

        final String preselectedTab = getPreselectedTab();

        if (preselectedTab != null) {
            selectTab(preselectedTab);
        }

        // onPageSelected only fires on a page change, so the starting page's menu is set up here.
        invalidateFragmentMenus(viewPager.getCurrentItem());
    }

    /**
     * Removes this activity's animation listener from every BaseFragment and adds it only to the
     * fragment at the pager's current item. Only that page's animations then disable the tabs.
     */
    private void setAnimationListenerForFragment(int currentItem) {
        for (int i = 0; i < viewPagerAdapter.getCount(); i++) {
            Fragment fragment = viewPagerAdapter.getItem(i);

            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).removeAnimationListener(this);
            }
        }

        Fragment fragment = viewPagerAdapter.getItem(viewPager.getCurrentItem());

        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).addAnimationListener(this);
        }
    }

    /**
     * Relies on the TabLayout's first child holding one view per tab. A disabled tab is drawn at
     * 40% opacity and ignores clicks.
     */
    private void enableAllTabs(boolean enable) {
        ViewGroup tabs = (ViewGroup) tabBar.getChildAt(0);

        for (int i = 0; i < tabs.getChildCount(); i++) {
            enableTab((ViewGroup) tabs.getChildAt(i), enable);
        }
    }

    private void enableTab(ViewGroup tab, boolean enable) {
        if (enable) {
            tab.setClickable(true);
            tab.setAlpha(1);
        } else {
            tab.setClickable(false);
            tab.setAlpha(0.4f);
        }
    }

    /**
     * Maps each Tab from the presenter to its page in the same order, so the presenter's list
     * decides which tabs exist and where they sit. A Tab value with no matching case adds no page.
     */
    private List<Page> buildPages() {
        List<Page> pages = new ArrayList<>();

        for (Tab tab : presenter.getTabs()) {
            switch (tab) {
                case WELCOME:
                    pages.add(createWelcomePage());
                    break;
                case SEARCH:
                    pages.add(createSearchPage());
                    break;
                case BOOKINGS:
                    pages.add(createBookingsPage());
                    break;
                case LOGIN:
                    pages.add(createLoginPage());
                    break;
                case PROFILE:
                    pages.add(createProfilePage());
                    break;
                case INFO:
                    pages.add(createInfoPage());
                    break;
            }
        }

        return pages;
    }

    private Page createWelcomePage() {
        return new Page(welcomeFragment, R.string.tab_welcome, R.drawable.ic_home_black_24px, TAB_WELCOME);
    }

    private Page createSearchPage() {
        return new Page(searchFragment, R.string.tab_search, R.drawable.ic_search_black_24dp, TAB_SEARCH);
    }

    private Page createBookingsPage() {
        return new Page(bookingOverviewFragment, R.string.tab_bookings, R.drawable.ic_directions_car_black_24dp, TAB_BOOKINGS);
    }

    private Page createLoginPage() {
        return new Page(loginFragment, R.string.tab_login, R.drawable.ic_person_add_black_24dp, TAB_LOGIN);
    }

    private Page createProfilePage() {
        return new Page(profileOverviewFragment, R.string.tab_profile, R.drawable.ic_person_black_24dp, TAB_PROFILE);
    }

    private Page createInfoPage() {
        return new Page(infoFragment, R.string.tab_info, R.drawable.ic_info_outline_black_24dp, TAB_INFO);
    }

    /**
     * Tab i gets page i's icon and tag, so the tab order must match the page order.
     */
    private void setTabIcons(List<Page> pages) {
        for (int i = 0; i < pages.size(); i++) {
            Page page = pages.get(i);
            TabLayout.Tab tab = tabBar.getTabAt(i);

            if (tab != null) {
                tab.setIcon(page.iconResId);
                tab.setTag(page.tag);
            }
        }
    }

    /**
     * setPages calls notifyDataSetChanged, and the TabLayout set up with the pager then rebuilds
     * its tabs without icons or tags. setTabIcons therefore has to run again afterwards.
     */
    private void updateTabs() {
        List<Page> pages = buildPages();

        viewPagerAdapter.setPages(pages);
        setTabIcons(pages);
    }

    @Override
    public void onLogout() {
        updateTabs();
        selectTab(TAB_WELCOME);
    }

    @Override
    public void onLogin() {
        updateTabs();
        selectTab(TAB_SEARCH);
    }

    @Override
    public void onProviderCodeSet() {
        updateTabs();
        selectTab(TAB_WELCOME);
    }

    @Override
    public void showBooking(String id) {
        selectTab(TAB_BOOKINGS);

        NavigatorKt.showBooking(this, id);
    }

    /**
     * Only the fragment at position may contribute menu items. invalidateOptionsMenu then rebuilds
     * the toolbar menu.
     */
    private void invalidateFragmentMenus(int position) {
        for (int i = 0; i < viewPagerAdapter.getCount(); i++){
            viewPagerAdapter.getItem(i).setMenuVisibility(i == position);
        }

        invalidateOptionsMenu();
    }

    /**
     * Selects each tab whose tag equals the given one. An unknown tag, or the tag of a page
     * missing from the current list, changes nothing.
     */
    private void selectTab(final String tag) {
        for (int i = 0; i < viewPagerAdapter.getCount(); i++) {
            TabLayout.Tab actTab = tabBar.getTabAt(i);

            if (actTab != null && tag.equals(actTab.getTag())) {
                actTab.select();
            }
        }
    }

    /**
     * Links a page's fragment to its tab title, icon and TAB_ tag.
     */
    public class Page {

        public final BaseFragment fragment;

        public final int titleResId;

        public final int iconResId;

        public final String tag;

        public Page(BaseFragment fragment, int titleResId, int iconResId, String tag) {
            this.fragment = fragment;
            this.titleResId = titleResId;
            this.iconResId = iconResId;
            this.tag = tag;
        }
    }

    /**
     * Pager adapter over the current page list. The list is wrapped read-only, so changes go
     * through setPages.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {

        private List<Page> pages;

        ViewPagerAdapter(FragmentManager fm, List<Page> pages) {
            super(fm);

            this.pages = Collections.unmodifiableList(pages);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions past the end return null instead of throwing.
            if (position >= pages.size()) {
                return null;
            }

            return pages.get(position).fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(pages.get(position).titleResId);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        void setPages(List<Page> pages) {
            this.pages = Collections.unmodifiableList(pages);

            notifyDataSetChanged();
        }

        /**
         * POSITION_NONE makes the pager treat every page as gone after notifyDataSetChanged, so a
         * rebuilt tab list is applied even when positions have shifted.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }

}
