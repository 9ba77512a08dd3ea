/*
 * Runs MapPresenter against a MapView that only records what it is given. The activity is built
 * and the presenter injected by hand, and the fragment is never shown. The presenter takes its
 * stations from the middleware and the user's position from the shadowed LocationManager. Each
 * test waits until the recorded model has what it expects, then checks it. The second test uses
 * IgnoreUserLocationApp as the application and grants no location permission, so its model has no
 * location and both flags set.
 */
package com.obreto.carsharefx.presentation.map

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.appcompat.app.AppCompatActivity
import com.obreto.carsharefx.R
import com.obreto.carsharefx.app.ActivityModule
import com.obreto.carsharefx.app.App
import com.obreto.carsharefx.app.IgnoreUserLocationApp
import com.obreto.carsharefx.app.Middleware
import com.obreto.carsharefx.app.ResetWorkManager
import com.obreto.carsharefx.app.idleUntil
import com.obreto.carsharefx.core.error.Error
import com.obreto.carsharefx.core.model.Geolocation
import com.obreto.carsharefx.presentation.core.ObservableWebViewFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import rx.Observable
import rx.subjects.PublishSubject

/**
 * The map itself never becomes ready without Play services, so MapPresenter runs here with a view
 * that records what it is told, as MapFragment would be.
 */
@RunWith(RobolectricTestRunner::class)
class MapPresenterTest {

    @get:Rule val resetWorkManager = ResetWorkManager()

    /**
     * Its streams decide which events the presenter sees. Only ready() emits anything.
     */
    private class RecordingMapView : MapView {
        // The last model passed to renderData. It stays null until the presenter first renders.
        var model: MapViewModel? = null
        // Set only by onLocationAccessGranted. The first test expects it, since permission is
        // granted there.
        var granted = false
        // Nothing is ever pushed into this subject, so the presenter gets no retry request.
        override val locationAccessRetryStream: Observable<Boolean> = PublishSubject.create()
        override fun onLocationAccessGranted() { granted = true }
        override fun onLocationAccessDenied(insistentlyDenied: Boolean) {}
        override fun renderData(viewModel: MapViewModel) { model = viewModel }
        // Emits true once and completes, the one signal that the map is ready.
        override fun ready(): Observable<Boolean> = Observable.just(true)
        // Empty, like resumedFromBackground and refreshed below, so no resume or refresh is ever
        // signalled.
        override fun resumed(): Observable<Boolean> = Observable.empty()
        override fun resumedFromBackground(): Observable<Boolean> = Observable.empty()
        override fun refreshed(): Observable<Boolean> = Observable.empty()
        override fun handleError(error: Error) {}
        override fun handleError(error: Error, onRetryListener: ObservableWebViewFragment.OnRetryListener) {}
        override fun setRefreshing(refreshing: Boolean) {}
        override fun showSpinner(messageId: Int) {}
        override fun hideSpinner() {}
    }

    /**
     * Shared setup that returns the recording view already attached to a freshly injected
     * presenter.
     */
    private fun attachToMapPresenter(): RecordingMapView {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // Set before setup() creates the activity, so the theme is in place when its views are
        // made.
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val fragment = MapFragment.newInstance()
        // Only the presenter is wanted. It is injected through the activity subcomponent and the
        // fragment is never attached.
        App.getAppComponent(activity).newActivitySubcomponent(ActivityModule(activity)).inject(fragment)
        // The recording view takes the fragment's place as the presenter's view.
        return RecordingMapView().also { fragment.presenter.attachView(it) }
    }

    @Test
    fun stationsAndTheUserLocationMakeTheViewState() {
        val app = RuntimeEnvironment.getApplication()
        // Granting the permission is what leads to onLocationAccessGranted and a known location
        // here.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val location = Location(LocationManager.GPS_PROVIDER).apply { latitude = 48.2; longitude = 16.37; time = 1 }
        // The presenter's position comes from this last known GPS fix.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location)

        val view = attachToMapPresenter()

        // Stations and location can arrive separately, so the wait covers both.
        idleUntil { view.model?.let { it.stations.isNotEmpty() && it.location != null } == true }
        val model = view.model!!
        // The ids and coordinates of both stations the middleware returns, in their order.
        assertEquals(listOf("s1" to Geolocation(48.1966, 16.3377), "s2" to Geolocation(48.2186, 16.3925)), model.stations.map { it.id to it.geolocation })
        // The Location's latitude and longitude come back as this Geolocation.
        assertEquals(Geolocation(48.2, 16.37), model.location)
        assertTrue(view.granted)
        assertFalse(model.locationIgnored)
        assertFalse(model.locationInaccessible)
    }

    @Test
    @Config(application = IgnoreUserLocationApp::class)
    fun withoutLocationAccessAndWithTheUserLocationIgnoredTheStationsAloneFrameTheMap() {
        val view = attachToMapPresenter()

        // Stations alone end this wait, since no location is ever expected.
        idleUntil { view.model?.stations?.isNotEmpty() == true }
        val model = view.model!!
        assertEquals(listOf("s1", "s2"), model.stations.map { it.id })
        // No permission and the location ignored leave the model without a position.
        assertNull(model.location)
        assertTrue(model.locationIgnored)
        assertTrue(model.locationInaccessible)
    }

    companion object {
        @BeforeClass @JvmStatic fun startMiddleware() = Middleware.start()
        @AfterClass @JvmStatic fun stopMiddleware() = Middleware.stop()
    }
}
