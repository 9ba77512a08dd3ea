/*
 * Provides booking operations over a REST client built from the given Retrofit, wrapping outcomes
 * in Result so callers get failures as values rather than stream errors. Reads consult three
 * caches first: user booking lists by user id, single bookings by booking id, and upcoming
 * bookings paired with their station by booking id. Network responses refill or invalidate those
 * caches, and list loads, creations, updates and cancellations also keep scheduled booking
 * notifications in step with the upcoming bookings. Network calls are subscribed on netScheduler;
 * plain cache reads run on the subscribing thread.
 */
package com.obreto.carsharefx.booking.service

import com.obreto.carsharefx.authentication.repository.SessionRepository
import com.obreto.carsharefx.booking.model.Booking
import com.obreto.carsharefx.booking.model.BookingData
import com.obreto.carsharefx.booking.model.BookingStationContainer
import com.obreto.carsharefx.booking.model.UserBookings
import com.obreto.carsharefx.booking.model.UserFeedback
import com.obreto.carsharefx.booking_offer.model.BookingOffer
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.Error
import com.obreto.carsharefx.core.error.ErrorCode.BOOKING_INCOMPLETE
import com.obreto.carsharefx.core.error.ErrorCode.BOOKING_INVALID_STATE
import com.obreto.carsharefx.core.error.ErrorCode.LOGIN_REQUIRED
import com.obreto.carsharefx.core.error.ErrorCode.UNABLE_TO_CANCEL_BOOKING
import com.obreto.carsharefx.core.error.ErrorCode.UNABLE_TO_CHECKIN
import com.obreto.carsharefx.core.error.ErrorCode.UNABLE_TO_CHECKOUT
import com.obreto.carsharefx.core.error.ErrorCode.UNABLE_TO_GET_BOOKING
import com.obreto.carsharefx.core.error.ErrorCode.UNABLE_TO_SUBMIT_FEEDBACK
import com.obreto.carsharefx.core.error.ErrorCode.UNABLE_TO_UPDATE_BOOKING
import com.obreto.carsharefx.core.extension.filterNull
import com.obreto.carsharefx.core.repository.Cache
import com.obreto.carsharefx.station.model.Station
import com.obreto.carsharefx.station.service.StationService
import com.obreto.carsharefx.util.ErrorUtils
import com.obreto.carsharefx.util.Logger
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import rx.Observable
import rx.Scheduler

/**
 * cache holds UserBookings keyed by user id, bookingCache holds bare Booking objects keyed by
 * booking id, and upcomingBookingsCache holds BookingData (booking plus station) keyed by booking
 * id, only for upcoming bookings.
 */
class CfxBookingService(
    retrofit: Retrofit,
    private val sessionRepository: SessionRepository,
    private val stationService: StationService,
    private val errorUtils: ErrorUtils,
    private val cache: Cache<String, UserBookings>,
    private val bookingCache: Cache<String, Booking>,
    private val upcomingBookingsCache: Cache<String, BookingData>,
    private val bookingNotificationSyncManager: BookingNotificationSyncManager,
    private val logger: Logger,
    private val netScheduler: Scheduler
) : BookingService {

    /**
     * Endpoint paths are relative to the base URL of the Retrofit instance passed to the
     * constructor.
     */
    private interface Client {

        @POST("bookings")
        fun bookVehicle(@Body request: BookingCreationRequest): Observable<Booking>

        @GET("bookings/{id}")
        fun booking(@Path("id") bookingId: String): Observable<Booking>

        @GET("bookings")
        fun bookingList(@Query("includeVehicleGroups") includeVehicleGroups: Boolean): Observable<UserBookings>

        @POST("bookings/{id}/cancel")
        fun cancelBooking(@Path("id") bookingId: String): Observable<BookingCancellationResponse>

        @POST("bookings/{id}/checkin")
        fun checkinBooking(@Path("id") bookingId: String): Observable<BookingCheckinResponse>

        @POST("bookings/{id}/checkout")
        fun checkoutBooking(@Path("id") bookingId: String,
                            @Body requestBody: Map<String, String>): Observable<BookingCheckoutResponse>

        @POST("bookings/{id}/rating")
        fun submitUserFeedback(@Path("id") bookingId: String,
                               @Body requestBody: Map<String, UserFeedback>): Observable<Void>

        @PATCH("bookings/{id}")
        fun updateBooking(@Path("id") bookingId: String,
                          @Body requestBody: BookingUpdateRequest): Observable<BookingUpdateResponse>
    }

    /**
     * Retrofit generates the implementation of Client from the annotations, so each method call
     * maps to one HTTP request when subscribed.
     */
    private val bookingClient: Client = retrofit.create(Client::class.java)

    override fun getBookings(): Observable<Result<UserBookings>> {
        // Without a stored session there is no user id to key the cache by, so an error Result is
        // returned without a network call.
        val session = sessionRepository.load() ?: run {
            val error = Error(LOGIN_REQUIRED)
            logger.e(TAG, error)
            return Observable.just(Result.error<UserBookings>(error))
        }
        // concat subscribes to the network source only after the cache source completes, and first
        // stops at the first non-null item, so a cache hit sends no request while a miss emits
        // null and falls through to the network; if nothing non-null arrives, first errors and
        // onErrorReturn turns that into an error Result.
        return Observable.concat(
                getBookingsFromCache(session.user.id),
                getBookingsFromNetwork(session.user.id))
            .first { it != null }
            .map {userBookings ->
                userBookings!!.copy(upcomingBookings = userBookings.upcomingBookings.filter { it.hasKnownState },
                                  pastBookings = userBookings.pastBookings.filter { it.hasKnownState })
            }
            .doOnNext {
                // Notifications are synced before the cache, because
                // removeNotificationsNotCurrentAnymore finds stale ids by reading
                // upcomingBookingsCache; syncing the cache first would remove those ids and their
                // notifications would never be cancelled.
                syncNotifications(it.upcomingBookings)
                syncUpcomingBookingsCache(it.upcomingBookings)
            }
            .map { Result.success<UserBookings>(it) }
            .onErrorReturn { Result.error<UserBookings>(errorUtils.createError(it)) }
    }

    override fun createBooking(bookingOffer: BookingOffer, station: Station, billingAddressId: String?,
                               paymentMethodId: String?): Observable<Result<Booking>> {
        // After a successful creation the user's cached list is dropped so the next getBookings
        // refetches it.
        return performBooking(bookingOffer, station, billingAddressId, paymentMethodId)
            .doOnNext { invalidateCache() }
            .doOnNext {
                // The station passed in is paired with the new booking here; the store call skips
                // it if the booking is not upcoming.
                storeInUpcomingBookingsStore(it, station)
                bookingNotificationSyncManager.requestBookingNotification(it)
            }
            .map { Result.success<Booking>(it) }
            .onErrorReturn { Result.error<Booking>(errorUtils.createError(it)) }
    }

    private fun storeInUpcomingBookingsStore(booking: Booking, station: Station) {
        storeInUpcomingBookingsStore(BookingData(booking, station))
    }

    internal fun storeInUpcomingBookingsStore(bookingData: BookingData) {
        // Non-upcoming bookings are ignored, leaving any existing entry for the same id untouched.
        if (bookingData.booking.isUpcoming()) {
            upcomingBookingsCache.store(bookingData.booking.id, bookingData)
        }
    }

    /**
     * fetchBooking can emit a cached result followed by a network result, and each successful one
     * is written back here.
     */
    override fun getBooking(id: String): Observable<Result<BookingData>> =
        fetchBooking(id)
            .doOnNext { result -> result.onSuccess { storeInUpcomingBookingsStore(it) } }

    override fun updateBooking(id: String, changeSet: BookingChangeSet): Observable<Result<Booking>> =
        if (changeSet.start == null && changeSet.end == null) {
            Observable.just(Result.error(UNABLE_TO_UPDATE_BOOKING, "start and end is null"))
        } else {
            bookingClient.updateBooking(id, BookingUpdateRequest(changeSet.end, changeSet.start))
                .subscribeOn(netScheduler)
                .doOnNext {
                    // The returned booking replaces the single-booking entry, while the upcoming
                    // entry is dropped rather than updated, so the next getBooking rebuilds it
                    // with a station.
                    bookingCache.store(it.booking.id, it.booking)
                    upcomingBookingsCache.invalidate(it.booking.id)
                    bookingNotificationSyncManager.requestBookingNotification(it.booking)
                }
                .map{ Result.success<Booking>(it.booking) }
                .onErrorReturn { Result.error<Booking>(errorUtils.createError(it, UNABLE_TO_UPDATE_BOOKING)) }
        }

    /**
     * Only the single-booking cache is refreshed from the response; failures map to
     * UNABLE_TO_CHECKOUT.
     */
    override fun checkoutBooking(id: String, metaData: Map<String, String>): Observable<Result<Booking>> =
        bookingClient.checkoutBooking(id, metaData)
            .subscribeOn(netScheduler)
            .doOnNext { bookingCache.store(it.booking.id, it.booking) }
            .map { Result.success<Booking>(it.booking) }
            .onErrorReturn { Result.error<Booking>(errorUtils.createError(it, UNABLE_TO_CHECKOUT)) }

    override fun checkinBooking(id: String): Observable<Result<Booking>> =
        bookingClient.checkinBooking(id)
            .subscribeOn(netScheduler)
            .doOnNext {
                // Both cache entries are dropped so the next read of this booking goes to the
                // network.
                bookingCache.invalidate(id)
                upcomingBookingsCache.invalidate(id)
            }
            .map { Result.success<Booking>(it.booking) }
            .onErrorReturn { Result.error<Booking>(errorUtils.createError(it, UNABLE_TO_CHECKIN)) }

    override fun cancelBooking(id: String): Observable<Result<Void>> =
        bookingClient.cancelBooking(id)
            .subscribeOn(netScheduler)
            .doOnNext { bookingNotificationSyncManager.cancelBookingNotificationIfScheduled(id) }
            .doOnNext { invalidateCache(id) }
            .doOnNext { upcomingBookingsCache.invalidate(id) }
            .map {
                // The side effects above run before this check, so a response with success false
                // still cancels the notification and clears the caches before becoming an error
                // Result.
                if (it.success) Result.success()
                else Result.error<Void>(Error(UNABLE_TO_CANCEL_BOOKING))
            }
            .onErrorReturn { Result.error<Void>(errorUtils.createError(it)) }

    override fun submitFeedback(bookingId: String, userFeedback: UserFeedback): Observable<Result<Void>> {
        // Serialized as a JSON object with the single key "rating" holding the feedback.
        val body = mapOf(Pair("rating", userFeedback))
        return bookingClient.submitUserFeedback(bookingId, body)
            .subscribeOn(netScheduler)
            .map { Result.success() }
            .onErrorReturn { Result.error<Void>(errorUtils.createError(it, UNABLE_TO_SUBMIT_FEEDBACK)) }
    }

    private fun removeNotificationsNotCurrentAnymore(upcomingBookings: List<Booking>) {
        // Any cached upcoming id missing from the fresh list has its notification cancelled; for
        // cached A and B with fresh B and C, only A is cancelled.
        upcomingBookingsCache.all().forEach { (id, _) ->
            if (upcomingBookings.none { it.id == id }) {
                bookingNotificationSyncManager.cancelBookingNotificationIfScheduled(id)
            }
        }
    }

    /**
     * Drops the single booking and the current user's whole list, since the list may contain that
     * booking.
     */
    override fun invalidateCache(bookingId: String) {
        bookingCache.invalidate(bookingId)
        invalidateCache()
    }

    private fun syncUpcomingBookingsCache(upcomingBookings: List<Booking>) {
        // Example: cached ids A and B with fresh list B and C invalidates A, then refreshes B; C
        // is not added because no station is known for it here.
        invalidateNeededCacheEntries(upcomingBookings)
        updateNeededCacheEntries(upcomingBookings)
    }

    private fun invalidateNeededCacheEntries(upcomingBookings: List<Booking>) {
        getOldCachedEntryIds(upcomingBookings).forEach { upcomingBookingsCache.invalidate(it) }
    }

    private fun updateNeededCacheEntries(upcomingBookings: List<Booking>) {
        // Each refreshed entry keeps its cached station and takes the fresh booking from the list.
        getCurrentCachedEntries(upcomingBookings).forEach { (id, bookingData) ->
            upcomingBookings.firstOrNull { it.id == id }?.let { upToDateBooking ->
                upcomingBookingsCache.store(id, bookingData.copy(booking = upToDateBooking))
            }
        }
    }

    /**
     * Ids present in the cache but absent from the fresh upcoming list.
     */
    private fun getOldCachedEntryIds(upcomingBookings: List<Booking>): List<String> =
        upcomingBookingsCache.all()
            .map { (id, _) -> id }
            .filterNot { id -> id in upcomingBookings.map { it.id } }

    /**
     * Cache entries whose ids still appear in the fresh upcoming list.
     */
    private fun getCurrentCachedEntries(upcomingBookings: List<Booking>): Map<String, BookingData> =
        upcomingBookingsCache.all()
            .filterKeys { it in upcomingBookings.map { it.id } }

    override fun invalidateCache() {
        // The list cache key is the user id of the currently stored session.
        cache.invalidate(sessionRepository.load().user.id)
    }

    private fun performBooking(bookingOffer: BookingOffer, station: Station, billingAddressId: String?,
                               paymentMethodId: String?): Observable<Booking> {
        // Arguments are positional, so their order must match the BookingCreationQuery
        // constructor; vehicle and vehicle group ids are null when the offer lacks them.
        val bookingQuery = BookingCreationRequest.BookingCreationQuery(
            bookingOffer.start,
            bookingOffer.end,
            bookingOffer.vehicle?.id,
            bookingOffer.vehicleGroup?.id,
            station.id,
            bookingOffer.tariffId,
            bookingOffer.voucherCode,
            billingAddressId,
            paymentMethodId)
        val bookingRequest = BookingCreationRequest(bookingQuery)
        return bookingClient.bookVehicle(bookingRequest)
            .subscribeOn(netScheduler)
    }

    private fun addStation(result: Result<Booking>): Observable<Result<BookingStationContainer>> =
        result.either({
            // The vehicle's station wins; the vehicle group's station is used only when there is
            // no vehicle or it has no station id.
            val stationId = it.vehicle?.stationId ?: it.vehicleGroup?.stationId
            if (stationId != null) {
                stationService.getStation(stationId)
                    .map { stationResult ->
                        stationResult.either(
                            { station -> Result.success(BookingStationContainer(it, station)) },
                            { error -> Result.error<BookingStationContainer>(error) })
                    }
            } else {
                // Without a station id the booking cannot be paired, so it fails as
                // BOOKING_INCOMPLETE carrying the booking's string form.
                Observable.just(Result.error(BOOKING_INCOMPLETE, it.toString()))
            }
        }, {
            // An earlier error passes through unchanged, with no station lookup.
            Observable.just(Result.error<BookingStationContainer>(it))
        })

    private fun toBookingData(result: Result<BookingStationContainer>): Result<BookingData> =
        result.either({
            // Destructures the container into its booking and station to build BookingData.
            val (booking, station) = it
            Result.success(BookingData(booking, station))
        }, {
            Result.error<BookingData>(it)
        })

    /**
     * subscribeOn placed after doOnNext still moves the whole chain, cache write included, onto
     * netScheduler.
     */
    private fun getBookingsFromNetwork(userId: String): Observable<UserBookings> =
        bookingClient.bookingList(includeVehicleGroups = true)
            .doOnNext { cache.store(userId, it) }
            .subscribeOn(netScheduler)

    private fun syncNotifications(upcomingBookings: List<Booking>) {
        removeNotificationsNotCurrentAnymore(upcomingBookings)
        // A notification is requested for every upcoming booking on each list load, not just new
        // ones.
        upcomingBookings.forEach { bookingNotificationSyncManager.requestBookingNotification(it) }
    }

    /**
     * Emits null on a miss, which is what lets getBookings fall through to the network.
     */
    private fun getBookingsFromCache(userId: String): Observable<UserBookings?> =
        Observable.just(cache.restore(userId))

    private fun fetchBooking(id: String): Observable<Result<BookingData>> =
        Observable.concat(
            getBookingFromCache(id),
            getBookingFromNetwork(id))
        .map { result ->
            result.mapValue {
                // Successful results whose booking state is unknown become BOOKING_INVALID_STATE
                // errors; error results pass through mapValue untouched.
                if (it.booking.hasKnownState)
                    Result.success(it)
                else
                    Result.error(BOOKING_INVALID_STATE)
            }
        }
        .onErrorReturn { Result.error<BookingData>(errorUtils.createError(it, UNABLE_TO_GET_BOOKING)) }

    /**
     * The booking is cached before the station lookup, so it stays cached even if that lookup
     * fails.
     */
    private fun getBookingFromNetwork(id: String): Observable<Result<BookingData>> =
        bookingClient.booking(id)
            .subscribeOn(netScheduler)
            .doOnNext { booking -> bookingCache.store(id, booking) }
            .map { Result.success<Booking>(it) }
            .flatMap(::addStation)
            .map(::toBookingData)
            .onErrorReturn { Result.error<BookingData>(errorUtils.createError(it)) }

    // The booking cache is tried first, the upcoming bookings cache only if that yields no successful result
    private fun getBookingFromCache(id: String): Observable<Result<BookingData>> {
        // filterNull turns a miss into an empty completion, so concat moves on to the upcoming
        // cache.
        val inMemoryCache = Observable.just(bookingCache.restore(id))
            .filterNull()
            .map { Result.success<Booking>(it) }
            .flatMap(::addStation)
            .map(::toBookingData)
            .onErrorReturn { Result.error<BookingData>(errorUtils.createError(it)) }
        // Upcoming entries already carry their station, so no station lookup is needed.
        val upcomingCache = Observable.just(upcomingBookingsCache.restore(id))
            .filterNull()
            .map { Result.success<BookingData>(it) }
        // An error result from the first source is skipped, and if neither source succeeds this
        // completes empty, leaving fetchBooking with only the network result.
        return Observable.concat(inMemoryCache, upcomingCache)
            .takeFirst { it.wasSuccessful() }
    }

    companion object {
        /**
         * Tag passed to the logger when no session is found.
         */
        private val TAG = CfxBookingService::class.java.simpleName
    }
}
