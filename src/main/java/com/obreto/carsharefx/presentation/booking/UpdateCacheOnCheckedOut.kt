/*
 * Action1 wrapper that hands each checked-out view state to UpdateUpcomingBookingsCache, so the
 * cache follows every emission.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.presentation.booking.BookingViewState.CheckedOut
import rx.functions.Action1

class UpdateCacheOnCheckedOut(private val updateUpcomingBookingsCache: UpdateUpcomingBookingsCache) :
    Action1<CheckedOut> {

    override fun call(out: CheckedOut) {
        updateUpcomingBookingsCache(out)
    }
}
